package wc;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds one remote connection at a time. m_nProtocolType (1 HTTP, 2 HTTPS, 4 FTP, 8 cache) selects
 * the path. Throughout the class, the HTTP connection is used whenever m_httpConnection is
 * non-null; otherwise the HTTPS one is used.
 */
public class WCInet
{
	// Types of files downloading.
	static final int	DOWNLOAD_YES		= 0;
	static final int	DOWNLOAD_NO			= 1;
	static final int	DOWNLOAD_SKIP		= 2;
	static final int	DOWNLOAD_OPENING	= 4;
	static final int	DOWNLOAD_CACHE		= 8;

	// Misc constants.
	static final int	MAX_REDIRECT_COUNT	= 10;
	static final int	MAX_RESEND_COUNT	= 2; // Max user name/password resending count.

	// Types of HTTP requests.
	static final int	WC_REQUEST_GET	= 0;
	static final int	WC_REQUEST_POST	= 1;

	URL					m_url;
	URLConnection		m_ftpConnection		= null; // FTP connection, from the JDK's ftp: URL handler.

	// HTTP connection (Java objects) used for all operations: connect, download file etc.
	HttpURLConnection	m_httpConnection	= null;
	HttpsURLConnection	m_httpsConnection	= null;
	String				m_strFormData		= ""; // Form data of a POST, sent by connect() as the body.

	int					m_nBufferSize		= 1024 * 10; // Default value for download buffer size.
	long				m_lFileSize			= 0; // Size of downloaded file.
	Date				m_FileTime			= new Date(0); // Modified time of downloaded file.
	int					m_nError			= 0; // HTTP error code: 404 for 'file not found', etc.
	int					m_nFileStatus		= 0; // Status of downloaded file (need to be downloaded, skipped, etc.).
	int					m_nHttpStatus		= 200; // Status of HTTP operation.
	int				 	m_nAddStatus		= WCDocNode.FILTERED_UNKNOWN; // Status of HTTP operation, related to project settings.

	// Protocol type, using by the class to download file.
	// Possible values: 1 (HTTP), 2 (HTTPS), 4 (FTP), 8 (cache).
	int					m_nProtocolType	   = WCUrl.PROTOCOL_TYPE_UNDEFINED;

	boolean				m_bConnected	   = false;										// true, if there is already established connection, false otherwise.

	public WCInet()
	{
		// This sets a process-wide system property each time a WCInet is created, so it affects
		// URL handlers used by every other object as well.
		System.setProperty("java.protocol.handler.pkgs", "javax.net.ssl");
	}

	// connect()
	// Establish the connection to the Internet URL. Return values:
	// 'true' - connected successfuly, 'false' - errors ocurred.
	// On exit:
	//		pbRetry.m_bData == false, if there is no sense to retry
	//		pstrURL - contains the real URL of the file (after redirections)
	//		wcDoc - contains error description in the log.
	public boolean connect(String strURL, WCProject wcProjectData, WCOptions wcOptions, WCMisc.WCBool pbRetry,
					       WCMisc.WCString pstrURL, WCDoc wcDoc)
	{
		boolean bReturn = true; // Return value.

		boolean bContinueDownload = false; // Flag to continue HTTP operations.

		// Check how many times file was redirected.
		int nRedirectCount = 0;

		// Number of times that resending the request because 'Authentication required' erors.
		// This number is limited by MAX_RESEND_COUNT.
		int nResendCount = 0;

		String strTempUTL;

		try
		{
			// Set 'connected' flag.
			m_bConnected = false;

			// No retry, unless a failure below is worth one.
			pbRetry.m_bData = false;

			// Set first, so that for FTP, for cache, and on any failure the caller still gets the
			// URL that was passed in.
			pstrURL.m_strData = strURL;

			// Create 'URL' or 'FTP' connection.
			if (!openConnection(strURL, wcProjectData, wcOptions, wcDoc))
				return false;

			// Connect to URL and check reply status (redirection for example).
			// Get real URL if redirections.
			while (true)
			{
				if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTP || m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTPS) // HTTP or HTTPS
				{
					if (m_httpConnection != null)
					{
						// For HTTP protocol check the connection and forward to new HTML file URL
						// if the file was redirected.
						m_httpConnection.connect();

						// Set 'connected' flag.
						m_bConnected = true;

						if (m_httpConnection.getDoOutput())
							m_httpConnection.getOutputStream().write(m_strFormData.getBytes());

						// Check status.
						m_nHttpStatus = m_httpConnection.getResponseCode();
					}
					else
					{
						// For HTTP protocol check the connection and forward to new HTML file URL
						// if the file was redirected.
						m_httpsConnection.connect();

						// Set 'connected' flag.
						m_bConnected = true;

						if (m_httpsConnection.getDoOutput())
							m_httpsConnection.getOutputStream().write(m_strFormData.getBytes());

						// Check status.
						m_nHttpStatus = m_httpsConnection.getResponseCode();
					}

	    			if (m_nHttpStatus == HttpURLConnection.HTTP_OK)
					{
						bContinueDownload = true;
					}
					else if (m_nHttpStatus == HttpURLConnection.HTTP_NOT_FOUND)
					{
						// File not found - no sence to resend
						// request.
						pbRetry.m_bData = false;

						// Do not continue connection.
						bContinueDownload = false;

						// Write error message into the log file.
						writeErrorCode(strURL, m_nHttpStatus, wcDoc);
					}
					else if (m_nHttpStatus == HttpURLConnection.HTTP_MOVED_TEMP
								|| m_nHttpStatus == HttpURLConnection.HTTP_MOVED_PERM)
					{
						// Check redirection limits; 302 also requires the 'allow redirect' option.
						boolean bContinue = false;

						// A 302 is followed only when the option allows it, while a 301 is always
						// followed. Both share one counter, so at most 10 redirects are followed,
						// and the 11th is logged as an error.
						if (m_nHttpStatus == HttpURLConnection.HTTP_MOVED_TEMP)
							bContinue = wcOptions.getAllowRedirect() && (nRedirectCount < MAX_REDIRECT_COUNT);
						else
							bContinue = nRedirectCount < MAX_REDIRECT_COUNT;

						if (bContinue)
						{
							// Get URL of redirected file.
							if (m_httpConnection != null)
								strTempUTL = m_httpConnection.getHeaderField("Location");
							else
								strTempUTL = m_httpsConnection.getHeaderField("Location");

							if (strTempUTL != null)
							{
								// Recreate redirected URL.
								WCUrl wcUrl = new WCUrl();

								// Extract path of current file: .../dir1/file1.html -> .../dir1/.
								// The redirected URL is then built relative to this path.
								String strCurURLpath = wcUrl.extractURLpath(strURL);

					        	// strURL is replaced so that later redirects resolve against the
					        	// new location and later error messages name it.
					        	strURL = wcUrl.constructURL(strTempUTL, strCurURLpath, strURL, wcDoc);

					        	// Close current connection.
					 			if (m_httpConnection != null)
					 				m_httpConnection.disconnect();
					 			else
					 				m_httpsConnection.disconnect();

					 			// Set new URL, reopen URL connection but with this new URL.
					 			if (!openConnection(strURL, wcProjectData, wcOptions, wcDoc))
					 				return false;

			 					nRedirectCount++;

			 					// Connect again with the redirected URL.
			 					continue;
			 				}
			 				else // No redirected URL.
			 					bContinueDownload = false;
						}
						else // Redirection limit reached or redirection not allowed.
						{
							bContinueDownload = false;

							// Write error message into the log file.
							writeErrorCode(strURL, m_nHttpStatus, wcDoc);
						}

						break; // Do not continue HTTP connection.
					} // Redirection or location.
					else if (m_nHttpStatus == HttpURLConnection.HTTP_UNAUTHORIZED
							|| m_nHttpStatus == HttpURLConnection.HTTP_PROXY_AUTH)
					{
						// Resend request with the credentials on 401/407,
						// up to MAX_RESEND_COUNT times.
						boolean bContinue = false;

						// One counter covers both 401 and 407, so at most two resends are made in
						// total, whatever mix of the two occurs.
						bContinue = nResendCount < MAX_RESEND_COUNT;

						if (bContinue)
						{
							// A used connection cannot be sent again: open a new one, which sets the
							// user and proxy passwords again, and connect it in the next pass.
							openConnection(strURL, wcProjectData, wcOptions, wcDoc);

							nResendCount++;
			 				continue;
			 			}
			 			else // Resending limit reached.
			 			{
							bContinueDownload = false;

							// Write error message into the log file.
							writeErrorCode(strURL, m_nHttpStatus, wcDoc);
			 			}
					}
					else // Failed with the "m_nHttpStatus" code.
					{
						// Stop the main cycle, return the error.
						bContinueDownload = false;

						// A server error (5xx) may pass, so the request is worth sending again.
						pbRetry.m_bData = m_nHttpStatus >= 500;

						// Write error message into the log file.
						writeErrorCode(strURL, m_nHttpStatus, wcDoc);
					}

					// Reached for 200, 404, resend-limit and any other status. Only redirects and
					// credential resends loop again.
					break; // Main cycle for HTTP operations.
				} // HTTP and HTTPS protocol.
				else if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FTP) // FTP
				{
					// Opens the file or the folder listing; a missing file throws FileNotFoundException.
					m_ftpConnection.getInputStream();
					m_bConnected = true;
					bContinueDownload = true;
					break;
				}
				else if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FILE) // Cache
				{
					// Set 'connected' flag.
					m_bConnected = true;

					bContinueDownload = true;
					break;
				}
			}

			// On false, an error has already been logged, except for a redirect that had no
			// Location header.
			if (!bContinueDownload)
				return false;

			// Set real URL (address) of html file, for building the tree.
			if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTP || m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTPS)
			{
				// Only HTTP and HTTPS report the final URL after redirects.
				if (m_httpConnection != null)
					pstrURL.m_strData = m_httpConnection.getURL().toString();
				else
					pstrURL.m_strData = m_httpsConnection.getURL().toString();
			}
		}
		catch (UnknownHostException e)
		{
			writeError(e.getMessage() + " (" + strURL + ")", wcDoc);
			bReturn = false;
		}
		catch (MalformedURLException e)
		{
			writeError(e.getMessage() + " (" + strURL + ")", wcDoc);
			bReturn = false;
		}
		catch (FileNotFoundException e)
		{
			// File not found - no sence to resend
			// request.
			pbRetry.m_bData = false;

			// Do not continue connection.
			bContinueDownload = false;

			// Write error message into the log file.
			writeErrorCode(strURL, HttpURLConnection.HTTP_NOT_FOUND, wcDoc);

			bReturn = false;
		}
		catch (IOException e)
		{
			// No connection or a time-out: worth sending the request again.
			pbRetry.m_bData = true;

			writeError(e.getMessage() + " (" + strURL + ")", wcDoc);
			bReturn = false;
		}

		return bReturn;
	}



	// openConnection()
	// Open URL connection - create HttpURLConnection object and apply all parameters.
	public boolean openConnection(String strURL, WCProject wcProjectData, WCOptions wcOptions, WCDoc wcDoc)
	{
		boolean bReturn = true;	// Return value.

		int		nMethod;		// Request method: GET or POST.
		String 	strAgentID;		// Username agent ID.

		try
		{
			// Set flag 'not connected'.
			m_bConnected = false;

			// Cache files are read straight from disk, so no connection object or option is
			// needed.
			if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FILE) // Cache
				return true;

			// Set the user agent before creating the URL connection.
			strAgentID = constractAgentIDString(wcProjectData.m_nAgentIDType, wcProjectData.m_nAgentIDVersion, wcProjectData.m_strAgentID);
			// http.agent is a process-wide system property. It is set before the connection object
			// is created, and the last value set applies to all threads.
			setAgentId(strAgentID);

			// A form post goes to the URL before its marker, with the form data as its body.
			WCMisc cFormData = new WCMisc();

			nMethod = findRequestMethod(strURL, cFormData.m_pString);
			if (nMethod == WC_REQUEST_POST)
				strURL = strURL.substring(0, strURL.lastIndexOf("?wc", strURL.length() - cFormData.m_pString.m_strData.length()));
			m_strFormData = cFormData.m_pString.m_strData;

			// Create the new URL connection and apply all options to it. Repeat this part with
			// new URL if the file was redirected.
	    	m_url = new URL(strURL);

	    	// Drop the connection of the last file, so the checks below use only the new one.
	    	m_httpConnection = null;
	    	m_httpsConnection = null;
    		if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTP)
				m_httpConnection = (HttpURLConnection)m_url.openConnection();
		    else if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTPS)
				m_httpsConnection = (HttpsURLConnection)m_url.openConnection();

			if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTP || m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTPS)
			{
				// The timeout is kept in seconds; for example, 30 becomes 30000 ms. A value of 0
				// leaves the library default in place.
				if (wcProjectData.getTimeout() != 0)
				{
					if (m_httpConnection != null)
						m_httpConnection.setConnectTimeout(wcProjectData.getTimeout() * 1000);
					else
						m_httpsConnection.setConnectTimeout(wcProjectData.getTimeout() * 1000);
				}

				if (wcOptions.useProxy())
				{
					// setHttpProxy() picks http.* or https.* keys by checking whether
					// m_httpConnection is set, so it must run after the connection is created
					// above. When the proxy is off, host and port are cleared.
					setHttpProxy(true, wcOptions.getProxyAddress(), wcOptions.getProxyPort());
					// Proxy credentials are applied only when both the user ID and the password
					// are non-empty.
					if (wcOptions.getProxyUserID().length() > 0 && wcOptions.getProxyPassword().length() > 0)
						setProxyPassword(wcOptions.getProxyUserID(), wcOptions.getProxyPassword());
				}
				else
					setHttpProxy(false, "", "");

				// User ID and password.
				if (wcProjectData.getUserID().length() != 0 && wcProjectData.getPassword().length() != 0)
					setUserPassword(wcProjectData.getUserID(), wcProjectData.getPassword());

			 	if (m_httpConnection != null)
			 		m_httpConnection.setUseCaches(wcOptions.getUseCache());
			 	else
			 		m_httpsConnection.setUseCaches(wcOptions.getUseCache());

			 	// Do not follow redirects automatically, they are handled in connect().
			 	if (m_httpConnection != null)
			 		m_httpConnection.setInstanceFollowRedirects(false);
			 	else
			 		m_httpsConnection.setInstanceFollowRedirects(false);

		 		// Set to 'GET' or 'POST' request. findRequestMethod() returns only GET or POST, and
		 		// connect() sends the form data of a POST.
		    	if (nMethod == WC_REQUEST_GET)
		    	{
		    		if (m_httpConnection != null)
		    			m_httpConnection.setRequestMethod("GET");
		    		else
		    			m_httpsConnection.setRequestMethod("GET");
		    	}
				else if (nMethod == WC_REQUEST_POST)
				{
		    		if (m_httpConnection != null)
		    			m_httpConnection.setRequestMethod("POST");
		    		else
		    			m_httpsConnection.setRequestMethod("POST");
		    		(m_httpConnection != null ? m_httpConnection : m_httpsConnection).setDoOutput(true);
		    	}
			}
	    	else if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FTP) // FTP
	    	{
	    		// Set FTP proxy host and port.
				if (wcOptions.useProxy())
				{
					setFtpProxy(true, wcOptions.getFtpProxyAddress(), wcOptions.getFtpProxyPort());

					// Proxy user name and password...
					if (wcOptions.getProxyUserID().length() > 0 && wcOptions.getProxyPassword().length() > 0)
						setProxyPassword(wcOptions.getProxyUserID(), wcOptions.getProxyPassword());
				}
				else
					setFtpProxy(false, "", "");

				// The handler logs in and opens the file, or the listing of a folder URL ending
				// in '/', when the stream or a header is first asked for.
				m_ftpConnection = m_url.openConnection();
		    }
		}
		catch (UnknownHostException e)
		{
			writeError(e.getMessage() + " (" + strURL + ")", wcDoc);
			bReturn = false;
		}
		catch (MalformedURLException e)
		{
			writeError(e.getMessage() + " (" + strURL + ")", wcDoc);
			bReturn = false;
		}
		catch (IOException e)
		{
			writeError(e.getMessage() + " (" + strURL + ")", wcDoc);
			bReturn = false;
		}
		catch (Exception e)
		{
			writeError(e.getMessage() + " (" + strURL + ")", wcDoc);
			bReturn = false;
		}

		return bReturn;
	}

	// disconnect()
	// Close HTTP/HTTPS/FTP connection, if connected.
	public void disconnect()
	{
		// Only the connection that matches the current protocol type is closed. Cache has nothing
		// to close.
		if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTP && m_httpConnection != null)
 			m_httpConnection.disconnect();
		if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTPS && m_httpsConnection != null)
 			m_httpsConnection.disconnect();
		if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FTP && m_bConnected)
		{
			// Closing the FTP stream also logs out of the server.
			try
			{
				m_ftpConnection.getInputStream().close();
			}
			catch (IOException e) { }
		}

		m_bConnected = false;
	}

	// performDownload()
	// Actually downloads file with already prepered WCInet object. Returns true in case of
	// successful downloading.
	// On exit: 'pbRetry' contain the status, 'true' if need to send this file request once again,
	// 'false' if there are no sence to resend. 
	public boolean performDownload(String strURL, String strFileName, int nThreadIndex, WCDoc wcDoc,
								   boolean bWriteError, WCMisc.WCBool pbRetry, WCMisc.WCBool pbStopped,
	  						       long dwPrevFileSize, String strRefererURL, WCMisc.WCInt pwcFileType,
	  						       WCMisc.WCInt pwcFileSubType, WCMisc.WCBool pbResume, boolean bSilently)
	{
		boolean bReturn = true;		// Return value.
		boolean bStopped = false;	// Flag of manually stopping.
		boolean bCanceled = false;	// Flag of canceled download for this thread.

		// Local data.
		int nRead; 					// Number of bytes, read on every 'read' call.
		long lTotalBytesRead = 0;	// Total number of bytes, read from Connection.

		try
		{
			WCMisc wcMisc = new WCMisc();
			WCUrl wcUrl = new WCUrl();

			// Show file name in download table (only for real downloading).
			if (!bSilently)
				showFileInfo(DOWNLOAD_OPENING, strFileName, strURL, nThreadIndex, wcDoc);

			// Read the file data (size, modified time etc.) from the connection
			// and check all limits to get the file status.
			m_nFileStatus = needToDownload(strURL, strFileName, nThreadIndex, wcDoc, dwPrevFileSize, wcMisc.m_pBool, pwcFileType, pwcFileSubType, bSilently);

			if (m_nFileStatus == DOWNLOAD_YES)
			{
				// Download the file - create the input/output streams,
				// read data and write it into output stream.
				DataInputStream inputStream = null;

				// Apply resuming (position to read a file from).
				if (pbResume.m_bData)
					setResumeParams(strURL, strFileName, wcDoc, pbResume);

				if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTP)
					inputStream = new DataInputStream(m_httpConnection.getInputStream());
				else if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTPS)
					inputStream = new DataInputStream(m_httpsConnection.getInputStream());
				else if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FTP)
					inputStream = new DataInputStream(m_ftpConnection.getInputStream());
				else if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FILE)
				{
					// Copy the file from cache.
					return wcDoc.copyFile(wcUrl.excludeProtocolName(strURL), strFileName);
				}
				else return false;

				// Create full path for file if it is necessary.
				wcDoc.createFileDir(strFileName);

				// Create output stream.
				boolean bAppend = pbResume.m_bData; // Append data to the end of the existing file (true) or rewrite data (false).
				// bAppend is read after setResumeParams(), so a refused resume rewrites the file
				// from the start.
				DataOutputStream outStream = new DataOutputStream(new FileOutputStream(strFileName, bAppend));

				// Get total number of received bytes. The file size is the whole file's, read
				// before the range was asked for.
				if (pbResume.m_bData)
					lTotalBytesRead = wcDoc.getFileSize(strFileName);

				// Calculate number of bytes to read on every 'read' call, and sleeping time,
				// depending on download speed parameter.
				WCMisc cnBytesToRead = new WCMisc();
				WCMisc cnSleepTime = new WCMisc();

				findDownloadParameters(cnBytesToRead.m_pInt, cnSleepTime.m_pInt, wcDoc);

				// The buffer holds 1 to 10 KB, sized by the download speed setting.
				byte[] byBuffer = new byte[cnBytesToRead.m_pInt.m_nData];

				// Read server bytes and write it into the file.
				try
				{
				while ((nRead = inputStream.read(byBuffer, 0, byBuffer.length)) != -1)
				{
					// Check is user forced to stop downloading.
					if (wcDoc.isStopped())
					{
						bStopped = true;
						break;
					}

					// Check is download canceled for this thread.
					if (wcDoc.isThreadCanceled(nThreadIndex))
					{
						bCanceled = true;
						break;
					}

					// Sleep some time (if it is necessary).
					if (cnSleepTime.m_pInt.m_nData != 0)
						WCClass.sleep(cnSleepTime.m_pInt.m_nData);

					// Write bytes into the file.
					outStream.write(byBuffer, 0, nRead);

					// Total count of received bytes.
					lTotalBytesRead += nRead;

					// Show progress %.
					if (!bSilently)
						showDownloadProgress(nRead, lTotalBytesRead, nThreadIndex, wcDoc);
				}
				}
				catch (IOException e)
				{
					// Close the file and delete the partially downloaded data.
					outStream.close();
					wcDoc.deleteFile(strFileName);
					throw e;
				}

				// The stream must be closed before the file is deleted or its modified time is
				// set.
				outStream.close();

				// A user stop sets pbStopped and leaves pbRetry as it was. A thread cancel clears
				// pbRetry. In both cases the partial file is deleted and false is returned.
				if (bStopped || bCanceled)
				{
					if (bStopped)
						pbStopped.m_bData = true;
					else if (bCanceled)
					{
						// Do not allow reconnect to this file, just exit. 
						pbRetry.m_bData = false;
					}

					// Delete the partially downloaded file.
					wcDoc.deleteFile(strFileName);

					// Set return flag to false, so
					// will not treat file as downloaded.
					bReturn = false;
				}
				else
				{
					// Set file modified time.
					if (wcDoc.isFileTimeSet(m_FileTime))
						wcDoc.setFileTime(strFileName, m_FileTime);

					// Download was successful, get file size up-to-date.
					m_lFileSize = wcDoc.getFileSize(strFileName);

					bReturn = true;
				}
			}
			else if (m_nFileStatus == DOWNLOAD_NO) // file must not be downloaded
				bReturn = false;
			else if (m_nFileStatus == DOWNLOAD_SKIP) // file is skipped
				bReturn = true;
		}
		catch (UnknownHostException e)
		{
			writeError(e.getMessage() + " (" + strURL + ")", wcDoc);
			bReturn = false;
		}
		catch (MalformedURLException e)
		{
			writeError(e.getMessage() + " (" + strURL + ")", wcDoc);
			bReturn = false;
		}
		catch (IOException e)
		{
			writeError(e.getMessage() + " (" + strURL + ")", wcDoc);
			bReturn = false;
		}

		return bReturn;
	}

	// downloadFile()
	// Downloads Internet file to our local disk. Returns true in case of
	// successful downloading. If there will be any problem during
	// downloading a file, the method will return FALSE.
	// On exit: 'pbRetry' contain the status, 'true' if need to send this file request once again,
	// 'false' if there are no sence to resend. 
	public boolean downloadFile(String strURL, String strFileName, int nThreadIndex, WCDoc wcDoc, boolean bWriteError,
							    WCMisc.WCBool pbRetry, WCMisc.WCBool pbStopped, long dwPrevFileSize,
							    String strRefererURL, WCOptions wcOptions, WCMisc.WCString pstrURL,
							    WCMisc.WCInt pwcFileType, WCMisc.WCInt pwcFileSubType, WCMisc.WCBool pbResume)
	{
		boolean bReturn = false;	// Return value.

		// Don't download file if it exists and project update method is 2.
		// Do these checks before connecting new file URL.
		if (wcDoc.m_wcProjectData.getProjectUpdateMethod() == WCProject.UPDATE_NEVER && wcDoc.fileExists(strFileName))
		{
			// Get file size.
			File fFile = new File(strFileName);
			m_lFileSize = fFile.length();

			m_nFileStatus = DOWNLOAD_SKIP;

			// The file is skipped, but it is not an error.
			return true;
		}

		WCUrl wcUrl = new WCUrl();

		// Determine protocol of URL.
		m_nProtocolType = wcUrl.findProtocol(strURL);

		// Connect the WCInet object to Internet URL.
		// Return real URL address in 'pstrURL' and, in case of error - error message in 'wcDoc'.
		if (!connect(strURL, wcDoc.m_wcProjectData, wcOptions, pbRetry, pstrURL, wcDoc))
		{
			disconnect();
			return false;
		}

		// Not silent, so the download table is updated for this file.
		bReturn = performDownload(strURL, strFileName, nThreadIndex, wcDoc, bWriteError, pbRetry, pbStopped,
                                 dwPrevFileSize, strRefererURL, pwcFileType, pwcFileSubType, pbResume, false);

        // Close the connection.
		disconnect();

		return bReturn;
	}

	// downloadFileSilently()
	// Downloads file from Internet with no showing the progress.
	public boolean downloadFileSilently(String strURL, String strFileName, WCDoc wcDoc, WCOptions wcOptions)
	{
		boolean bReturn = false;
		WCUrl wcUrl = new WCUrl();

		m_nProtocolType = wcUrl.findProtocol(strURL);

		// Variables.
		WCMisc cbRetry = new WCMisc();
		WCMisc cbStopped = new WCMisc();
		long dwPrevFileSize = 0;
		WCMisc cstrURL = new WCMisc();
		WCMisc ciFileType = new WCMisc();
		WCMisc ciFileSubType = new WCMisc();
		WCMisc cbResume = new WCMisc();

		// The result holders are throwaway; the retry, stop and final-URL results are not reported
		// to the caller.
		if (!connect(strURL, wcDoc.m_wcProjectData, wcOptions, cbRetry.m_pBool, cstrURL.m_pString, wcDoc))
		{
			disconnect();
			return false;
		}

		bReturn = performDownload(strURL, strFileName, 0, wcDoc, false, cbRetry.m_pBool, cbStopped.m_pBool,
                                 dwPrevFileSize, "", ciFileType.m_pInt, ciFileSubType.m_pInt, cbResume.m_pBool, true);

		disconnect();

		return bReturn;
	}

	// getFileType()
	// Returs type of opened file, found from its content type.
	// Return value: 0 if error to connect, file type otherwise.
	public int getFileType(String strURL, WCDoc wcDoc, WCOptions wcOptions, WCMisc.WCInt pwcFileSubType)
	{
		int	 nFileType = WCDocNode.FT_UNKNOWN;
		WCUrl wcUrl = new WCUrl();

		m_nProtocolType = wcUrl.findProtocol(strURL);

		// Variables.
		WCMisc cbRetry = new WCMisc();
		WCMisc csActualURL = new WCMisc();
		WCMisc csExt = new WCMisc();

		if (!connect(strURL, wcDoc.m_wcProjectData, wcOptions, cbRetry.m_pBool, csActualURL.m_pString, wcDoc))
		{
			disconnect();
			return nFileType;
		}

		// Get file type from the content type of the file.
		String strTemp;

		if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FTP)
			strTemp = m_ftpConnection.getContentType();
		else if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FILE)
			strTemp = null;
		else if (m_httpConnection != null)
			strTemp = m_httpConnection.getContentType();
		else
			strTemp = m_httpsConnection.getContentType();

		// The extension found by findFileType() is discarded; only the type and subtype are
		// returned.
		if (strTemp != null)
			nFileType = findFileType(strTemp, csExt.m_pString, wcDoc.m_wcProjectData, pwcFileSubType);

 		disconnect();

		return nFileType;
	}

	// setHttpProxy()
	// Set Java flags to use HTTP proxy while reading the Internet websites.
	public void setHttpProxy(boolean bUseProxy, String strServer, String strPort)
	{
		Properties prop = System.getProperties();

		// The HTTP keys are used whenever an HTTP connection object exists; otherwise the HTTPS
		// keys are written. These are JVM-wide system properties. When the proxy is off, the callers
		// pass an empty host and port, which the JDK takes as no proxy.
		if (m_httpConnection != null)
		{
			prop.put("http.proxySet", bUseProxy ? "true" : "false");
			prop.put("http.proxyHost", strServer);
			prop.put("http.proxyPort", strPort);
		}
		else
		{
			prop.put("https.proxySet", bUseProxy ? "true" : "false");
			prop.put("https.proxyHost", strServer);
			prop.put("https.proxyPort", strPort);
		}
	}

	// setFtpProxy().
	public void setFtpProxy(boolean bUseProxy, String strServer, String strPort)
	{
		Properties prop = System.getProperties();

		// This is a process-wide system property. When the proxy is off, the callers pass an empty
		// host and port, which the JDK takes as no proxy.
		prop.put("ftp.proxySet", bUseProxy ? "true" : "false");
		prop.put("ftp.proxyHost", strServer);
		prop.put("ftp.proxyPort", strPort);
	}

	// setAgentId().
	public void setAgentId(String strAgentId)
	{
		Properties prop = System.getProperties();

		prop.put("http.agent", strAgentId);
	}

	// setUserPassword().
	public void setUserPassword(String strUserId, String strPassword)
	{
		String	strAuth;	// Authorisation property, code of UserID:Password.
		WCBase64 base64 = new WCBase64();

		// Do not proceed if either user ID or password are empty.
		if (strUserId.length() == 0 || strPassword.length() == 0)
			return;

		// Authorisation string (Base64-encoded string, user ID and password, separated by ':').
		strAuth = "Basic " + base64.encode(strUserId + ":" + strPassword);

		// If already connected, disconnect, set the request properties and reconnect.
		boolean bReconnect = false;

		// Request properties can be set only before the request is sent, and a used connection
		// cannot be sent again, so connect() resends the credentials on a new connection from
		// openConnection(). setProxyPassword() and setResumeParams() have the same check.
		if (m_bConnected)
		{
			bReconnect = true;
			if (m_httpConnection != null)
				m_httpConnection.disconnect();
			else 
				m_httpsConnection.disconnect();
		}

		if (m_httpConnection != null)
		{
			// Set authorisation property for existing connection.
			m_httpConnection.setRequestProperty("Authorization", strAuth);

			// Specify 'connection: keep-alive' in the request.
			m_httpConnection.setRequestProperty("connection", "keep-alive");
		}
		else
		{
			// Set authorisation property for existing connection.
			m_httpsConnection.setRequestProperty("Authorization", strAuth);

			// Specify 'connection: keep-alive' in the request.
			m_httpsConnection.setRequestProperty("connection", "keep-alive");
		}

		if (bReconnect)
		{
			// Connect to URL and send login information (only if closed before).
			try
			{
				if (m_httpConnection != null)
					m_httpConnection.connect();
				else 
					m_httpsConnection.connect();
			}
			catch (IOException e) { }
		}
	}

 	// setProxyPassword()
	public void setProxyPassword(String strUserId, String strPassword)
	{
		WCBase64 base64 = new WCBase64();

		// Do not proceed if either user ID or password are empty.
		if (strUserId.length() == 0 || strPassword.length() == 0)
			return;

		String strProxyAuth = strUserId + ":" + strPassword;

		strProxyAuth = "Basic " + base64.encode(strProxyAuth);
		
		boolean bReconnect = false;
		
		if (m_bConnected) // For the reason, see 'setUserPassword()'.
		{
			bReconnect = true;
			if (m_httpConnection != null)
				m_httpConnection.disconnect();
			else
				m_httpsConnection.disconnect();
		}

		// Set authorisation property for existing connection.
		if (m_httpConnection != null)
		{
			m_httpConnection.setRequestProperty("Proxy-Authorization", strProxyAuth);

			// Specify 'connection: keep-alive' in the request.
			m_httpConnection.setRequestProperty("connection", "keep-alive");
		}
		else
		{
			m_httpsConnection.setRequestProperty("Proxy-Authorization", strProxyAuth);

			// Specify 'connection: keep-alive' in the request.
			m_httpsConnection.setRequestProperty("connection", "keep-alive");
		}
		
		if (bReconnect)
		{
			try
			{
				if (m_httpConnection != null)
					m_httpConnection.connect();
				else
					m_httpsConnection.connect();
			}
			catch (IOException e) { }
		}
	}

	// setResumeParams().
	// Set the request range to resume downloading of the existing local file.
	// Resuming is turned off (pbResume set to false) for non-GET requests and when the server
	// does not send the range.
	public void setResumeParams(String strURL, String strFileName, WCDoc wcDoc, WCMisc.WCBool pbResume)
	{
		long			lExistingFileSize;	// Size of local file if resuming.
		String			strValue;			// Value for resending the request with resuming.

		// Check input parameters.
		if (!pbResume.m_bData)
			return;

		// Check project protocol.
		if (m_nProtocolType != WCUrl.PROTOCOL_TYPE_HTTP && m_nProtocolType != WCUrl.PROTOCOL_TYPE_HTTPS)
			return;

		// Resume only 'GET' requests.
		if (findRequestMethod(strURL, new WCMisc().m_pString) != WC_REQUEST_GET)
		{
			// For POST, resuming is turned off so the caller rewrites the file from the start.
			pbResume.m_bData = false;
			return;
		}

		// Get the size of existing file. If file size is 0, there is nothing to resume.
		if ((lExistingFileSize = wcDoc.getFileSize(strFileName)) == 0)
			return;

		// For example, a 2048-byte local file gives "bytes=2048-", which asks for data from byte
		// 2048 onward.
		strValue = "bytes=" + String.valueOf(lExistingFileSize) + "-";

		// A sent request cannot be changed, so a connected one is opened again, at the URL reached
		// after redirects. For the reason, see 'setUserPassword()'.
		boolean bReconnect = false;

		if (m_bConnected)
		{
			bReconnect = true;

			disconnect();
			openConnection(m_url.toString(), wcDoc.m_wcProjectData, wcDoc.getOptions(), wcDoc);
		}

		if (m_httpConnection != null)
			m_httpConnection.setRequestProperty("Range", strValue);
		else
			m_httpsConnection.setRequestProperty("Range", strValue);

		if (bReconnect)
		{
			try
			{
				// A server that ignores the range sends the whole file (200), which then rewrites
				// the local one.
				if (m_httpConnection != null)
					pbResume.m_bData = m_httpConnection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
				else
					pbResume.m_bData = m_httpsConnection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
				m_bConnected = true;
			}
			catch (IOException e) { }
		}
	}

	public long getFileSize()
	{
		return m_lFileSize;
	}

	public void setFileSize(long lFileSize)
	{
		m_lFileSize = lFileSize;
	}

	public int getFileStatus()
	{
		return m_nFileStatus;
	}

	public int getAddStatus()
	{
		return m_nAddStatus;
	}

	public Date getFileTime()
	{
		return m_FileTime;
	}

	public int getHttpStatus()
	{
		return m_nHttpStatus;
	}

	public int getErrorCode()
	{
		return m_nError;
	}

	// Member functions.

	// needToDownload()
	// Checks the criteria, selected by the user for current project (file size, modified time etc).
	// Returns file download status according to the user preferences for the current project.
	protected int needToDownload(String strURL, String strFileName, int nThreadIndex, WCDoc wcDoc, long dwPrevFileSize, 
								 WCMisc.WCBool cbHTMLfile, WCMisc.WCInt pnFileType, WCMisc.WCInt pwcFileSubType, boolean bSilently)
	{
		WCUrl wcUrl = new WCUrl();
		WCMisc wcMisc = new WCMisc();
		WCMisc cExt = new WCMisc();
        WCProject cProjectData = wcDoc.m_wcProjectData;
		int nFileType = wcUrl.findFileType(strFileName, false, wcDoc, null);

		if (!getFileData(strURL, wcMisc.m_pBool, pnFileType, cExt.m_pString,
						 wcDoc.m_wcProjectData, pwcFileSubType))
		{
			// File data can't be read, use the file type found from the file name.
			cbHTMLfile.m_bData = nFileType == WCDocNode.FT_HTML;

			// When headers cannot be read, the file is still downloaded if update method is 1, or
			// if the name marks it as HTML and directory structure is 2. Otherwise it is not
			// downloaded.
			if (cProjectData.getProjectUpdateMethod() != WCProject.UPDATE_ALWAYS &&
		 		(!cbHTMLfile.m_bData || cProjectData.getDirStructure() != WCProject.DIRSTRUCT_ONE))
					return DOWNLOAD_NO; // Cannot read even file headers.
				else
					return DOWNLOAD_YES; // Can't read headers, but do not skip the file.
		}
		
		// File is HTML only if it is text file with HTML type.
		cbHTMLfile.m_bData = wcMisc.m_pBool.m_bData && nFileType == WCDocNode.FT_HTML;
		
		// Download type 4, or HTML with directory structure 2, skips every later check, including
		// total size and local comparison.
		if (wcDoc.getDownloadType() == WCDoc.DOWNLOAD_TYPE_SELFILES || 
			(cbHTMLfile.m_bData && cProjectData.getDirStructure() == WCProject.DIRSTRUCT_ONE))
		{
			// Download without any checks.
			if (!bSilently)
				showFileInfo(DOWNLOAD_YES, strFileName, strURL, nThreadIndex, wcDoc);

			return DOWNLOAD_YES;
		}
		
		// Files are to be skipped if the document is "Previewing", except HTML files.
		if (wcDoc.isPreviewing() && nFileType != WCDocNode.FT_HTML) 
			return DOWNLOAD_SKIP;
		
		// Check file extensions and sizes (for any non-HTML file types).
		if (nFileType != WCDocNode.FT_HTML)	// if file is not HTML itself
		{
			// Check file size limits.
			if (!cProjectData.checkFileExtSize(m_lFileSize, strURL, false, wcMisc.m_pBool)) // max limits
			{
				writeFileTooBig(strURL, m_lFileSize, wcDoc);
				// Add status 4 means too big and 5 means too small; callers read it through
				// getAddStatus().
				m_nAddStatus = WCDocNode.FILTERED_TOOBIG;

				return DOWNLOAD_NO;
			}

			boolean bStopChecking = wcMisc.m_pBool.m_bData;

			if (!cProjectData.checkFileExtSize(m_lFileSize, strURL, true, wcMisc.m_pBool)) // min limits
			{
				writeFileTooSmall(strURL, m_lFileSize, wcDoc);
				m_nAddStatus = WCDocNode.FILTERED_TOOSMALL;

				return DOWNLOAD_NO;
			}

			// The general size limits run only when the extension checks did not claim this file.
			bStopChecking = wcMisc.m_pBool.m_bData; // do not check file sizes if extensions limits for them are set

			if (!bStopChecking)
			{
				// Check general file size limits.
				if (!cProjectData.checkMaxFileSize(m_lFileSize))
				{
					writeFileTooBig(strURL, m_lFileSize, wcDoc);
					m_nAddStatus = WCDocNode.FILTERED_TOOBIG;

					return DOWNLOAD_NO;
				}

				if (!cProjectData.checkMinFileSize(m_lFileSize))
				{
					writeFileTooSmall(strURL, m_lFileSize, wcDoc);
					m_nAddStatus = WCDocNode.FILTERED_TOOSMALL;

					return DOWNLOAD_NO;
				}
			}
		}

		// Check if total limits are reached.	
		if (!cProjectData.checkTotalSize(wcDoc))
			return DOWNLOAD_NO;
		
		// Compare with the local file depending on project update method.
		if (cProjectData.getProjectUpdateMethod() == 0)
		{
			File fFile = new File(strFileName);

			if (fFile.exists())
			{
				long dateTemp = fFile.lastModified();
				Date dateModified = new Date(dateTemp);
				// A nonzero previous size recorded by the caller is used in place of the local
				// file length.
				long dwLocalFileSize = dwPrevFileSize != 0 ? dwPrevFileSize : fFile.length();
				boolean bSameTime;

 				// File is not changed if dates and sizes are equal.
				if (!wcDoc.isFileTimeSet(m_FileTime))
					bSameTime = true;
				else
				{
					// m_FileTime is modified time of file on the server.
					// dateModified is modified time of file, that exists on local disk.
					bSameTime = m_FileTime.equals(dateModified);
				}

				// An unknown server size (0) matches only an empty local file.
				if (dwLocalFileSize == m_lFileSize && bSameTime)
				{
					if (!bSilently)
						showFileInfo(DOWNLOAD_SKIP, strFileName, strURL, nThreadIndex, wcDoc);

					return DOWNLOAD_SKIP;
				}
			}
		}
		else if (cProjectData.getProjectUpdateMethod() == WCProject.UPDATE_NEVER)
		{
			if (wcDoc.fileExists(strFileName))
			{
				if (!bSilently)
					showFileInfo(DOWNLOAD_SKIP, strFileName, strURL, nThreadIndex, wcDoc);

				return DOWNLOAD_SKIP;
			}
		}

		// Set file status.
		if (!bSilently)
			showFileInfo(DOWNLOAD_YES, strFileName, strURL, nThreadIndex, wcDoc);

		return DOWNLOAD_YES;
	}

	// getFileData()
	// Get file parameters, like file size, last modified time, file type (text/image etc.) and
	// file extension (htm/txt etc.). For HTTP/HTTPS these are got from the HTTP header using the
	// Java "URLConnection" object, for FTP from the JDK's ftp: handler, for cache - from the local
	// file.
	protected boolean getFileData(String strURL, WCMisc.WCBool cbTextFile, WCMisc.WCInt cnFileType, 
								  WCMisc.WCString csExt, WCProject wcProjectData, WCMisc.WCInt pwcFileSubType)
	{
		boolean bReturn = true;
		String strTemp = null;

		try
		{
			m_lFileSize = 0;

			if (cbTextFile != null)
				cbTextFile.m_bData = false;

			if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTP || m_nProtocolType == WCUrl.PROTOCOL_TYPE_HTTPS)
			{
				if (m_httpConnection != null)
					m_lFileSize = m_httpConnection.getContentLength();
				else
					m_lFileSize = m_httpsConnection.getContentLength();

				// getContentLength() returns -1 when the length is missing or does not fit in an
				// int. That is stored as 0, which disables the progress percentage.
				if (m_lFileSize == -1)
					m_lFileSize = 0;

		 		// Get file time.
 		 		if (m_httpConnection != null)
 		 			m_FileTime = new Date(m_httpConnection.getLastModified());
 		 		else
 		 			m_FileTime = new Date(m_httpsConnection.getLastModified());

				// Get file type from the content type of the file.
				if (m_httpConnection != null)
					strTemp = m_httpConnection.getContentType();
				else
					strTemp = m_httpsConnection.getContentType();
			}
	    	else if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FTP)
	    	{
				// The size is -1 when unknown (a folder listing), stored as 0 as for HTTP.
				m_lFileSize = Math.max(m_ftpConnection.getContentLength(), 0);

				// A folder URL gives an 'ls -l' listing, typed as HTML.
				strTemp = strURL.endsWith("/") ? "text/html" : m_ftpConnection.getContentType();
	    	}
	    	else if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FILE)
	    	{
				// Get file size and modified time of the cached file.
				String strLocalFileName;
				WCUrl wcUrl = new WCUrl();

				strLocalFileName = wcUrl.excludeProtocolName(strURL);
				
				File fTemp = new File(strLocalFileName);
				m_lFileSize = fTemp.length();
				m_FileTime = new Date(fTemp.lastModified());
	    	}

			// File type from the content type (HTTP, HTTPS and FTP; not for cache).
			if (m_nProtocolType != WCUrl.PROTOCOL_TYPE_FILE)
			{
				if (cbTextFile != null)
					cbTextFile.m_bData = strTemp.indexOf("text/") != -1;

				if (cnFileType != null)
					cnFileType.m_nData = findFileType(strTemp, csExt, wcProjectData, pwcFileSubType);
			}

			// Sub-type 3 sends the listing to WCParser.findFtpLinks() (WCDoc.parseFile()).
			if (m_nProtocolType == WCUrl.PROTOCOL_TYPE_FTP && strURL.endsWith("/") && pwcFileSubType != null)
				pwcFileSubType.m_nData = WCDocNode.FST_HTML_FTP_DIR;
 		}
			catch (Exception e) { bReturn = false; }

		return bReturn;
	}

	// showFileInfo().
	// Show file status and file size in the download table.
	protected boolean showFileInfo(int nFileStatus, String strLocalFileName, String strURL, int nThreadIndex, WCDoc wcDoc)
	{
		String strFileSize;
		String strFileStatus;

		// Make formatted file size string.
		strFileSize = wcDoc.getFileSizeString(m_lFileSize, true);

		// Set status text.
		switch (nFileStatus)
		{
			case DOWNLOAD_YES:
				strFileStatus = "Downloading...";
				break;

			case DOWNLOAD_SKIP:
				strFileStatus = "Unchanged";
				break;

			case DOWNLOAD_OPENING:
				strFileStatus = "Opening...";
				break;

			default:
				strFileStatus = "";
		}

		// Update values in the download table (size and status columns).
		wcDoc.updateDownloadInfoTable(strURL, strFileSize, strFileStatus, nThreadIndex, 7);

		return true;
	}

	// showDownloadProgress().
	// Show download percentage in the download table.
	protected boolean showDownloadProgress(int nBytesRead, long lTotalBytesRead, int nThreadIndex, WCDoc wcDoc)
	{
		long lFileSize;
		long lRatio;
		String strFileStatus = "";

		// Execute code only if the file size is known.
		if ((lFileSize = getFileSize()) != 0)
		{
			// Make formatted value of download percentage (lTotalBytesRead - number of received bytes,
			// lFileSize - total file size).
			lRatio = Math.min((lTotalBytesRead * 100) / lFileSize, 100);

			strFileStatus = lRatio + " %";

			// Update value in the 'download table' (percent column).
			wcDoc.updateDownloadInfoTable("", "", strFileStatus, nThreadIndex, WCDownloadPanel.UPDATE_FILESTATUS);
			// The speed display is updated only when the file size is known.
			wcDoc.updateDownloadSpeed(nBytesRead);
		}

		return true;
	}



	// constractAgentIDString()
	// Create the string value that represents the user agent ID.
	protected String constractAgentIDString(int nAgentIDType, int nAgentIDVersion, String strUserAgentID)
	{
		String	strAgentID = ""; // Constructed ID.

	    switch (nAgentIDType)
	    {
		    case WCProject.AID_WEBCOPIER: // WebCopier
	    		strAgentID = "WebCopier_for_Mac/6.0";
	    		break;

	    	case WCProject.AID_ANON: // Anonymous
	    		strAgentID = "Anonymous";
	    		break;

	    	case WCProject.AID_IE: // Internet Explorer
	    		// The version is stored in thousandths: 6000 becomes "6.0" and 5500 becomes "5.5".
	    		strAgentID = "Mozilla/4.0 (compatible; MSIE " + Double.toString((double)nAgentIDVersion / WCProject.AIDVER_MULT) + ";)";
	    		break;

	    	case WCProject.AID_NETSCAPE: // Mozilla
	    		strAgentID = "Mozilla/" + Double.toString((double)nAgentIDVersion / WCProject.AIDVER_MULT) + " [en] (Windows; I)";
	    		break;

	    	case WCProject.AID_OPERA: // Opera
	    		strAgentID = "Mozilla/4.0 (Windows;) Opera " + Double.toString((double)nAgentIDVersion / WCProject.AIDVER_MULT) + " [en]";
	    		break;

	    	case WCProject.AID_USER: // User defined
	    		strAgentID = strUserAgentID;
	    		break;

	    	case WCProject.AID_SAFARI_MAC: // Safari
	    		strAgentID = "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_7; en-us) AppleWebKit/533.4 (KHTML, like Gecko) Version/" + 
	    				Double.toString((double)nAgentIDVersion / WCProject.AIDVER_MULT) + " Safari/533.4";
	    		break;

	    	case WCProject.AID_SAFARI_IPHONE: // iPhone
	    		strAgentID = "Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3";
	    		break;

	    	case WCProject.AID_SAFARI_IPAD: // iPad
	    		strAgentID = "Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10";
	    		break;	    		

	    	default:
	    		strAgentID = "Mozilla/4.0";
	    }

		return strAgentID;
	}

	// findFileType()
	// Finds a type of the file from its content type (like "image/jpeg").
	// Return value: file type - HTML/image etc.
	protected int findFileType(String strQuery, WCMisc.WCString csExt, WCProject wcProjectData, 
							   WCMisc.WCInt pwcFileSubType)
	{
		int		nFileType = WCDocNode.FT_UNKNOWN;	// Return value.
		String	strExt;			// Extracted file extension part of content type.

		String strType = strQuery;

		// Extract the file type (string before '/' - 'image' for 'image/jpeg').
		int nPos = strType.indexOf('/');

        if (nPos != -1)
		{
			// The string after '/'.
			strExt = strType.substring(nPos + 1);

			// The string before '/'.
			strType = strType.substring(0, nPos);
		}
		else
			strExt = "";

		// Get extension without description like "; charset=UTF-8".
		if ((nPos = strExt.indexOf(';')) != -1)
			strExt = strExt.substring(0, nPos);

		// Get file "subtype".
		if (pwcFileSubType != null)
			pwcFileSubType.m_nData = findFileSubType(strType, strExt);

		// Get file type (TEXT/HTML, IMAGE, AUDIO etc).
		if (strType.compareToIgnoreCase("text") == 0)
		{
			// Check if it is HTML file.
			if (wcProjectData.isHtmlExtension(strExt))
				nFileType = WCDocNode.FT_HTML; // HTML
			else
			{
				if (strExt.compareToIgnoreCase("plain") == 0)
					nFileType = WCDocNode.FT_DOCUMENT; // text
				else // unknown type of the file, try to parse it as HTML
					nFileType = WCDocNode.FT_HTML;
				
				// Clear the extension for unknown file type.
				strExt = "";
			}
		}
		else if (strType.compareToIgnoreCase("image") == 0)
		{
			nFileType = WCDocNode.FT_IMAGE;

			// Use user's image extensions preference.
			if (!wcProjectData.isImageExtension(strExt))
				strExt = "";
		}
		else if (strType.compareToIgnoreCase("audio") == 0)
		{
			nFileType = WCDocNode.FT_AUDIO;

			// Use user's audio extensions preference.
			if (!wcProjectData.isAudioExtension(strExt))
				strExt = "";
		}
		else if (strType.compareToIgnoreCase("video") == 0)
		{
			nFileType = WCDocNode.FT_VIDEO;

			// Use user's video extensions preference.
			if (!wcProjectData.isVideoExtension(strExt))
				strExt = "";
		}
		else if (strType.compareToIgnoreCase("application") == 0)
		{
			if (strExt.compareToIgnoreCase("zip") == 0 || strExt.compareToIgnoreCase("x-zip-compressed") == 0)
			{
				nFileType = WCDocNode.FT_ARCHIVE; // zip
				strExt = "zip";
			}
			else if (wcProjectData.isDocumentExtension(strExt))
			{
				nFileType = WCDocNode.FT_DOCUMENT; // document
			}
			else if (strExt.compareToIgnoreCase("x-javascript") == 0)
			{
				nFileType = WCDocNode.FT_JAVA; // JavaScript
				strExt = "js";
			}
			else // Application file type with unknown extension.
			{
				nFileType = WCDocNode.FT_OTHER;
				strExt = "";
			}
		}
			   
		// Major types not listed above return 0.
		return nFileType;	   
	}

	// findFileSubType().
	// Define "subtypes" for 'text' (as XML), for 'application' (PDF doc...) & for "VRML".
	protected int findFileSubType(String strType, String strExt)
	{
		int nFileSubType = WCDocNode.FST_UNKNOWN;

		try
		{
			if (strType.compareToIgnoreCase("text") == 0)
			{
				if (strExt.compareToIgnoreCase("xml") == 0)
					nFileSubType = WCDocNode.FST_HTML_XML;
				else if (strExt.compareToIgnoreCase("vnd.wap.wml") == 0)
					nFileSubType = WCDocNode.FST_HTML_WML;
				else
					nFileSubType = WCDocNode.FST_UNKNOWN; // unknown subtype
			}
			else if (strType.compareToIgnoreCase("application") == 0)
			{
				if (strExt.compareToIgnoreCase("pdf") == 0)
					nFileSubType = WCDocNode.FST_DOCUMENT_PDF;
				else if (strExt.compareToIgnoreCase("rss+xml") == 0 || strExt.compareToIgnoreCase("xml") == 0)
					nFileSubType = 1;
				else if (strExt.compareToIgnoreCase("x-shockwave-flash") == 0)
					nFileSubType = WCDocNode.FST_OTHER_SWF;
			}
			else if (strType.compareToIgnoreCase("x-world") == 0)
			{
				if (strExt.compareToIgnoreCase("x-vrml") == 0)
					nFileSubType = WCDocNode.FST_DOCUMENT_VRML;
			}
			else if (strType.compareToIgnoreCase("model") == 0)
			{
				if (strExt.compareToIgnoreCase("vrml") == 0)
					nFileSubType = WCDocNode.FST_DOCUMENT_VRML;
			}
			else if (strType.compareToIgnoreCase("audio") == 0)
			{
				if (strExt.compareToIgnoreCase("x-mpegurl") == 0)
					nFileSubType = WCDocNode.FST_AUDIO_M3U;
			}
			else if (strType.compareToIgnoreCase("video") == 0)
			{
				if (strExt.compareToIgnoreCase("x-flv") == 0)
					nFileSubType = WCDocNode.FST_VIDEO_FLV;
			}
			else if (strType.compareToIgnoreCase("image") == 0)
			{
				// Only for svg, special image format.
				if (strExt.compareToIgnoreCase("svg+xml") == 0 || strExt.compareToIgnoreCase("svg+xml") == 0)
					nFileSubType = WCDocNode.FST_IMAGE_SVG;
			}
		}
		catch (Exception e)
		{
			nFileSubType = 0;
		}

		return nFileSubType;
	}
	
	// findDownloadParameters()
	// Retrieve the bytes that should be read by one 'read' function and sleep afterwards.
	protected void findDownloadParameters(WCMisc.WCInt pnBytesToRead, WCMisc.WCInt pnSleepTime, WCDoc wcDoc)
	{
        int nDownloadSpeed;
        
        nDownloadSpeed = wcDoc.getDownloadSpeed(); // download speed setting

		// Make sure nDownloadSpeed is in 1-10 interval.
		nDownloadSpeed = Math.min(Math.max(nDownloadSpeed, WCDoc.DOWNLOAD_SPEED_MIN), WCDoc.DOWNLOAD_SPEED_MAX);

		// Number of bytes that will be read by one 'read' call from the input stream.
        pnBytesToRead.m_nData = nDownloadSpeed * 1024; // 1-10 KB

		// Sleeping time for the thread between two consecutive reads from input Internet stream.
        pnSleepTime.m_nData = (10 - nDownloadSpeed) * 1000 / 50 + 10; // 10 - 190 ms
	}

	// FindRequestMethod()
	// Find the request method (POST/GET); fill string pstrFormData with the form data.
	// If it is POST method, copy the data after the POST marker into the second parameter.
	protected int findRequestMethod(String strURL, WCMisc.WCString pstrFormData)
	{
		int		nMethod = WC_REQUEST_GET;	// Request method, 'WC_REQUEST_GET' by default.
		int		nPos;			// Position of "?wcpost".
		String	strTemp;		// Temporary storage of url.

		pstrFormData.m_strData = "";

		// Check if it is "POST" request from 'FORM' page.
		if ((nPos = strURL.indexOf("?wcpost.")) != -1)
		{
			// Save the original URL.
			strTemp = strURL;

			// Change current url the one without ?wcpost...
			strURL = strURL.substring(0, nPos);

			// Original URL value is like:
			// http://www.example/dir1/dir2?wcpost.login=mylogin&password=mypassword ...
			nPos += "?wcpost.".length();

			pstrFormData.m_strData = strTemp.substring(nPos);

			// Change request method to 'POST'.
			nMethod = WC_REQUEST_POST;
		}
		else if ((nPos = strURL.indexOf("?wclogin.")) != -1)
		{
			// Save the original URL.
			strTemp = strURL;

			// Change current url the one without ?wclogin...
			strURL = strURL.substring(0, nPos);

			// Original URL value is like:
			// http://www.example/dir1/dir2?wclogin.login=mylogin&password=mypassword ...
			nPos += "?wclogin.".length();

			pstrFormData.m_strData = strTemp.substring(nPos);

			// Change request method to 'POST'.
			nMethod = WC_REQUEST_POST;
		}
		else
			pstrFormData.m_strData = "";

		return nMethod;
	}

	private boolean writeError(String strError, WCDoc wcDoc)
	{
		String	strData; // Data to log.

		strData = "  Error - " + strError;
	    
	    return wcDoc.writeLogFile(WCDoc.LFS_OTHER, strData);
	}

	private boolean writeErrorCode(String strUrl, int nErrorCode, WCDoc wcDoc)
	{
		String	strData;	// Data to log.

		// Set error number.
		m_nError = nErrorCode;
		   				
		strData = "  Error (HTTP code " + Integer.toString(nErrorCode) + ") - '" + strUrl + "'";

	    return wcDoc.writeLogFile(WCDoc.LFS_OTHER, strData);
	}

	private boolean writeFileTooSmall(String strURL, long lFileSize, WCDoc wcDoc)
	{
		String	strData;	// Data to log.
		
		strData = "  File '" + strURL + "' (size " + wcDoc.getFileSizeString(lFileSize, false) + ") is too small";

	    return wcDoc.writeLogFile(WCDoc.LFS_OTHER, strData);
	}

	private boolean writeFileTooBig(String strURL, long lFileSize, WCDoc wcDoc)
	{
		String	strData;	// Data to log.
		
		strData = "  File '" + strURL + "' (size " + wcDoc.getFileSizeString(lFileSize, false) + ") exceeds the limit";

	    return wcDoc.writeLogFile(WCDoc.LFS_OTHER, strData);
	}

	public boolean downloadFileIntoBuffer(String strURL, WCDoc wcDoc, WCMisc.WCString pstrResponseBuffer)
    {
		boolean bReturn = false;	// Return value.

		WCUrl wcUrl = new WCUrl();

		// Determine protocol of URL.
		m_nProtocolType = wcUrl.findProtocol(strURL);

		// Variables.
		WCMisc cbRetry = new WCMisc();
		WCMisc cbStopped = new WCMisc();
		long dwPrevFileSize = 0;
		WCMisc cstrURL = new WCMisc();
		WCMisc ciFileType = new WCMisc();
		WCMisc ciFileSubType = new WCMisc();
		WCMisc cbResume = new WCMisc();
		
		// Connect the WCInet object to Internet URL.
		if (!connect(strURL, wcDoc.m_wcProjectData, wcDoc.getOptions(), cbRetry.m_pBool, cstrURL.m_pString, wcDoc))
		{
			disconnect();
			return false;
		}

		try
		{
			// Download into a temporary file and read it into the buffer.
			File fileTemp = File.createTempFile("wc_upload", "temp");
		
			String strTempFileName = fileTemp.getAbsolutePath();
			
			// The buffer is filled even when the download fails; in that case it holds whatever
			// the temporary file contains.
			bReturn = performDownload(strURL, strTempFileName, 0, wcDoc, false, cbRetry.m_pBool, cbStopped.m_pBool,
	                dwPrevFileSize, "", ciFileType.m_pInt, ciFileSubType.m_pInt, cbResume.m_pBool, true);
			
			pstrResponseBuffer.m_strData = "";
			
	        RandomAccessFile fileRead =  new RandomAccessFile(fileTemp, "r");
	        
	        String strLine;
	        
	        try
	        {
	        	// readLine() drops line terminators, so the lines are joined with no separator. Each
	        	// byte becomes one char.
	        	while ((strLine = fileRead.readLine()) != null)
	        		pstrResponseBuffer.m_strData = pstrResponseBuffer.m_strData + strLine;
	        }
	        finally
	        {
	        	fileRead.close();
	        
	        	// The temporary file is deleted whether or not it was read.
	        	fileTemp.delete();
	        }
		}
		catch (IOException e)
		{
			bReturn = false;
		}
		catch (Exception e)
		{
			bReturn = false;
		}


        // Close the connection.
		disconnect();

		return bReturn;
    }    

	/**
	 * Uploads a local file to the URL as a multi-parts form.
	 * 
	 * @param strURL - URL in multi-parts form to upload.
	 * @param strFormFileItemName - name of file item in multi parts form.
	 * @param strFullFileName - full local file name to read its data and send to remote host.
	 * @param strRelativeFileName - relative local file name (from project directory).
	 * @param strAdditionalHttpHeaderKey - name of additional HTTP header.
	 * @param strAdditionalHttpHeaderInfo - value of additional HTTP header.
	 * @param wcDoc 
	 * @return - true if successful, false otherwise.
	 */
	public boolean uploadFileViaHttp(String strURL, String strFormFileItemName, String strFullFileName, 
									 String strRelativeFileName, String strAdditionalHttpHeaderKey, String strAdditionalHttpHeaderInfo, WCDoc wcDoc)
	{
		// Return value.
		boolean bReturn = false;

		HttpURLConnection con = null;

		try
		{
			if (strURL == null)
				return false;

			// Create boundary which is used to separate multipart chunks.
			String strBoundary = createHttpBoundary();
	
			if (strBoundary == null || strBoundary.length() == 0)
				return false;

			// Create body of multi-parts req.
			int data[] = createMultiPartBodyData(wcDoc, strBoundary, strFormFileItemName, strFullFileName, strRelativeFileName);

			URL url = new URL(strURL);
			con = (HttpURLConnection)url.openConnection();

			con.setRequestMethod("POST");

			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + strBoundary);			
			// A null header key throws, and the upload then returns false.
			con.setRequestProperty(strAdditionalHttpHeaderKey, strAdditionalHttpHeaderInfo);

			writeOutputStream(con.getOutputStream(), data);

			// Read the response.
			con.getHeaderField(0);

			m_nHttpStatus = con.getResponseCode();

			// Only 200 counts as success; any other 2xx status returns false.
			bReturn = (m_nHttpStatus == HttpURLConnection.HTTP_OK);
		}
		catch (IOException e)
		{
			return bReturn;
		}
		catch (Exception e)
		{
			return bReturn;
		}
		finally
		{
			if (con != null)
				con.disconnect();
		}

		return bReturn;
	}

	/**
	 * @return - string, boundary for separating multipart chunks.
	 */
	private String createHttpBoundary()
	{
		String strBoundary = "";
		
		Date dateCurrent = new Date();
		
		// The boundary is the current time in milliseconds; for example, 123456 gives
		// "--WC-MULTIPARTS-FORM-DATA-123456". The header adds another "--" before it.
		strBoundary = String.format("--WC-MULTIPARTS-FORM-DATA-%1$d", dateCurrent.getTime());
		
		return strBoundary;
	}

	/**
	 * Builds the body of multi-parts form: header, file data and footer.
	 * 
	 * @return body data, or null on error.
	 */
	@SuppressWarnings("resource")
	private int[] createMultiPartBodyData(WCDoc wcDoc, String strBoundary, String strFormFileItemName, String strFullFileName, String strRelativeFileName)
	{
		int dataBuffer[] = null;

		try
		{
			// Size of buffer for the whole body.
			int nDataBufferSize = 0;
			
			// Add file item header with file name, mime type and data.
			String strMultiPartsHeader = String.format("--%1$s\r\nContent-Disposition: form-data; name=\"%2$s\"; filename=\"%3$s\"\r\nContent-Type: %4$s\r\n\r\n",
							strBoundary,
							strFormFileItemName,
							strRelativeFileName,
							determineMimeTypeByFileName(wcDoc, strFullFileName));

			// Convert header of multi-parts form into int array.
			int dataMultiPartsHeader[] = stringToBinary(strMultiPartsHeader);
	
			// Add multipart form data footer.
			String strMultiPartsFooter = String.format("\r\n--%s--\r\n", strBoundary);
			
			// Convert footer of multi-parts form into int array.
			int dataMultiPartsFooter[] = stringToBinary(strMultiPartsFooter);

			// Open file to read its data and send to remote host.
	        File fileTemp = new File(strFullFileName);

	        RandomAccessFile fileRead =  new RandomAccessFile(fileTemp, "r");

	        try
	        {
	        // Determine file size.
	        long lFileSize = fileRead.length();

	        // Determine buffer size.
	        nDataBufferSize = dataMultiPartsHeader.length + (int)lFileSize + dataMultiPartsFooter.length;

	        // Allocate buffer to write mulit-parts data for sending via http request.
	        dataBuffer = new int[nDataBufferSize];

	        int nBufferIndex = 0;

	        // Copy multi-parts header into output buffer.
	        copyArray(dataMultiPartsHeader, dataMultiPartsHeader.length, dataBuffer, nBufferIndex);
	        nBufferIndex += dataMultiPartsHeader.length;

	        // Size of buffer to read file content.
	        int nFileBufferSize = 100 * 1024;
	        
	        byte fileDataBuffer[] = new byte[nFileBufferSize];
	        
	        // Number of read bytes.
	        int nReadBytes;
	        
	        // Read data from uploaded file and copy it into output buffer.
	        while ((nReadBytes = fileRead.read(fileDataBuffer)) != -1)
	        {
	        	copyArray(fileDataBuffer, nReadBytes, dataBuffer, nBufferIndex);

	        	nBufferIndex += nReadBytes;
	        }

	        // Copy multi-parts footer into output buffer.
	        copyArray(dataMultiPartsFooter, dataMultiPartsFooter.length, dataBuffer, nBufferIndex);
	        nBufferIndex += dataMultiPartsFooter.length;

	        }
	        finally
	        {
	        	// Close uploaded file.
	        	fileRead.close();
	        }
		}
		catch (FileNotFoundException e)
		{
			dataBuffer = null;
		}
		catch (IOException e)
		{
			dataBuffer = null;
		}
		catch (Exception e)
		{
			dataBuffer = null;
		}

		// Any error returns null.
		return dataBuffer;
	}
	
	/**
	 * Writes the data (one byte per element) into the stream and closes it.
	 * 
	 * @throws IOException
	 */
	private void writeOutputStream(OutputStream stream, int[] data) throws IOException
	{
		if (stream == null)
			throw new IllegalArgumentException("Stream is null");

		if (data == null)
			throw new IllegalArgumentException("Data is null");

		BufferedOutputStream out = null;

		try
		{
			out = new BufferedOutputStream(stream);

			for (int i = 0; i < data.length; i++)
				out.write(data[i]);

			out.flush();
			// Closing the output stream ends the request body on the connection.
			out.close();
		}
		finally
		{
			out.close();
		}

		return;
	}	

	/**
	 * Converts the string into array of its char codes.
	 */
	private int[] stringToBinary(String source)
	{
		if (source == null)
			throw new IllegalArgumentException("Data is null");

		char[] chars = source.toCharArray();

		int[] ints = new int[chars.length];

		// Each char is stored whole, but write(int) later sends only its low 8 bits, so a char
		// above 255 in a boundary, form item name or file name does not reach the stream intact.
		for (int i = 0; i < chars.length; i++)
			ints[i] = chars[i];

		return ints;
	}	

	/**
	 * Finds mime type of a file by its extension.
	 */
	private String determineMimeTypeByFileName(WCDoc wcDoc, String strFileName)
	{
		String strMimeType = "";

    	int		nPos;	// Position of last '.' char in the file name.

    	String strExt;
    	
		// Find extension of a file.
    	if ((nPos = strFileName.lastIndexOf('.')) != -1)
    		strExt = strFileName.substring(nPos + 1);
    	else
    		strExt = "";
    	
    	strExt = strExt.toLowerCase();

		// An unknown extension gives an empty MIME type. An unlisted image or document extension
		// gives only "image/" or "application/". For example, "Photo.JPG" maps to "image/jpeg"
		// when jpg is a project image extension.
		if (wcDoc.m_wcProjectData.isHtmlExtension(strExt))
			strMimeType = "text/html";
		else if (wcDoc.m_wcProjectData.isImageExtension(strExt))
		{
			if (strExt.equals("png"))
				strMimeType = "image/png";
			else if (strExt.equals("gif"))
				strMimeType = "image/gif";
			else if (strExt.equals("jpg") || strExt.equals("jpeg") || strExt.equals("jpe"))
				strMimeType = "image/jpeg";
			else
				strMimeType = "image/";
		}
    	else if (wcDoc.m_wcProjectData.isDocumentExtension(strExt))
    	{
    		if (strExt.equals("pdf"))
    			strMimeType = "application/pdf";
			else if (strExt.equals("doc"))
    			strMimeType = "application/msword";
    		else
    			strMimeType = "application/";
    	}

		return strMimeType;
	}

	/**
	 * 
	 * @param arScr - source array.
	 * @param nSrcSize - number of elements to copy from source into destination array.
	 * @param arDst - destination array for copy.
	 * @param nDstStartIndex - start index in destination to copy elements into it.
	 * @return true if successful, false otherwise.
	 */
	private boolean copyArray(int[] arScr, int nSrcSize, int[] arDst, int nDstStartIndex)
	{
		if (arScr == null || arDst == null)
			return false;

		if (nSrcSize < 0 || nDstStartIndex < 0)
			return false;

		// A chunk that does not fit in the destination is rejected whole and nothing is copied;
		// the caller still advances its index, so that range of the buffer stays zero.
		if (nSrcSize > arScr.length || nDstStartIndex + nSrcSize > arDst.length)
			return false;

		for (int i = 0; i < nSrcSize; i++)
			arDst[nDstStartIndex + i] = arScr[i];

		return true;
	}

	/**
	 * 
	 * @param arScr - source array.
	 * @param nSrcSize - number of elements to copy from source into destination array.
	 * @param arDst - destination array for copy.
	 * @param nDstStartIndex - start index in destination to copy elements into it.
	 * @return true if successful, false otherwise.
	 */
	private boolean copyArray(byte[] arScr, int nSrcSize, int[] arDst, int nDstStartIndex)
	{
		if (arScr == null || arDst == null)
			return false;

		if (nSrcSize < 0 || nDstStartIndex < 0)
			return false;

		if (nSrcSize > arScr.length || nDstStartIndex + nSrcSize > arDst.length)
			return false;

		for (int i = 0; i < nSrcSize; i++)
			arDst[nDstStartIndex + i] = arScr[i];

		return true;
	}
}
