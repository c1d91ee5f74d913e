package wc;
import java.util.Vector;

public class WCParser {

	WCDoc m_wcDoc;

	/**
	 * Bounds of the last extracted value. Each use takes the substring right after extractFileName
	 * or extractString returns true, before any further extraction call.
	 */
	int m_nStrStartIndex = -1, m_nStrEndIndex = -1;

	protected boolean tag_IMAGE_method(String strTag, Vector<String> vData) {
		boolean bReturn = false;

		// Obtain Normal Links
		String[] strTags = { "LOWSRC", "SRC" };
		String strBuffer = strTag;
		int nQuant = strTags.length;
		int nStartIndex = 0, nMark = 0;
		WCMisc wcStart = new WCMisc();
		WCMisc wcMark = new WCMisc();
		for (int i = 0; i < nQuant; i++) {
			// The ints travel to findOneTag through WCMisc holders so it can move them. They carry
			// the positions from the previous pass, so the second pass resumes after the first
			// match instead of rescanning from 0.
			wcStart.m_pInt.m_nData = nStartIndex;
			wcMark.m_pInt.m_nData = nMark;

			// LOWSRC, SRC
			if (findOneTag(strBuffer, strTags, nQuant, wcStart.m_pInt, wcMark.m_pInt)) {
				nStartIndex = wcStart.m_pInt.m_nData;
				nMark = wcMark.m_pInt.m_nData;

				// =
				if (connectedIndexes(strBuffer, nStartIndex, nMark)) {
					// findOneTag leaves nMark on the "=", so the value starts one character after
					// it.
					nStartIndex = nMark + "=".length();

					// "location"
					if (!extractFileName(strTag, nStartIndex, false)) {
						// A value that cannot be extracted ends the whole method with false, and
						// the script search below is skipped.
						return false;
					}

					String strURL = new String();
					strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
					vData.add(strURL);

				}
			}
		}

		// Obtain Javascript Commands
		findAllScriptCommands(strTag, vData);

		return true;
	}

	protected boolean tag_APPLET_method(String strTag, Vector<String> vData) {
		// Handles the APPLET tag: ARCHIVE (or CODE when there is no ARCHIVE),
		// CODEBASE and the VALUE attributes of the PARAM tags

		String strURL;
		int nStartIndex = 0, nMark = 0;

		// Searching for ARCHIVE tag
		boolean bArchiveFound = false;

		if ((nMark = strStrI(strTag, "ARCHIVE", nStartIndex)) != -1) {
			nStartIndex = nMark + "ARCHIVE".length();
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();
					if (extractFileName(strTag, nStartIndex, false)) {
						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
						bArchiveFound = true;

					}
				}
			}
		}
		// Searching for "CODE" tag
		if (!bArchiveFound) {
			// CODE is searched only when no ARCHIVE value was stored. It restarts at 0 because the
			// ARCHIVE search moved nStartIndex.
			nStartIndex = 0;
			if ((nMark = strStrI(strTag, "CODE", nStartIndex)) != -1) {
				nStartIndex = nMark + "CODE".length();
				if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
					if (connectedIndexes(strTag, nStartIndex, nMark)) {
						nStartIndex = nMark + "=".length();
						if (extractFileName(strTag, nStartIndex, false)) {
							strURL = new String();
							strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
							vData.add(strURL);
						}
					}
				}
			}
		}
		// Searching for "CODEBASE" tag
		nStartIndex = 0;
		String strCodeBase = "";
		if ((nMark = strStrI(strTag, "CODEBASE", nStartIndex)) != -1) {
			nStartIndex = nMark + "CODEBASE".length();
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				nStartIndex = nMark + "=".length();
				if (extractFileName(strTag, nStartIndex, false)) {
					strCodeBase = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

					// Make sure the codebase ends with a separator
					char chLast;
					// Adds a trailing separator to the codebase. For example, "classes" becomes
					// "classes/", while "lib\" and "lib/" are kept as they are.
					chLast = strCodeBase.charAt(strCodeBase.length() - 1);
					if (chLast != '\\' && chLast != '/')
						strCodeBase += '/';

				}
			}

		}

		// The files found above are relative to the codebase,
		// so the codebase is put in front of each of them
		if (strCodeBase != "" && strCodeBase != "./") {
			String strData = "";

			// Every entry in vData gets the prefix, including entries the caller added before this
			// call. PARAM and script values are added after this step, so they never get it.
			int nQuant = vData.size();
			for (int i = 0; i < nQuant; i++) {
				strData = vData.get(i);

				strData = strCodeBase + strData;
				vData.set(i, strData);
			}
		}

		// Searching for <PARAM ... VALUE=...
		nStartIndex = 0;
		while ((nMark = strStrI(strTag, "<PARAM", nStartIndex)) != -1) {
			nStartIndex = nMark + "<PARAM".length();
			// VALUE
			if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1) {
				nStartIndex = nMark + "VALUE".length();
				// =
				if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
					// When the first "=" is not attached to VALUE, the next VALUE is tried. The
					// first "=" after that one is then taken without checking that it is attached.
					if (!connectedIndexes(strTag, nStartIndex, nMark)) {
						// VALUE
						if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1) {
							nStartIndex = nMark + "VALUE".length();
							// =
							if ((nMark = strStrI(strTag, "=", nStartIndex)) == -1) {
								break;
							}
						} else {
							// not found
							break;
						}
					}

					// nStartIndex always moves past the "=", so each pass consumes input and the
					// loop ends. It also stops at the first PARAM lacking VALUE or "=", or when
					// extraction fails.
					nStartIndex = nMark + "=".length();
					// "File.jar"
					if (!extractFileName(strTag, nStartIndex, false)) {
						break;
					}

					strURL = new String();
					strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

					// Only values of at most 1040 characters that contain a dot are treated as
					// addresses. The value is read back from the wrapper after isValidURL, so
					// whatever the check leaves there is what gets stored.
					if (strURL.length() <= 1040 && strStr(strURL, ".") != -1) {
						WCMisc wcMisc = new WCMisc(strURL);

						if (isValidURL(wcMisc.m_pString)) {
							strURL = wcMisc.m_pString.m_strData;

							vData.add(strURL);
						}
					}
				} else {
					// not found =
					break;
				}
			} else {
				// not found VALUE
				break;
			}
		}

		// Searching for script commands
		findAllScriptCommands(strTag, vData);
		return true;
	}

	protected boolean tag_BGSOUND_method(String strTag, Vector<String> vData) {
		String strURL;
		int nStartIndex = 0, nMark;

		//Searching for SRC
		if ((nMark = strStrI(strTag, "SRC", nStartIndex)) != -1) {
			nStartIndex = nMark + "SRC".length();
			//=
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();
					//"URL"
					if (extractFileName(strTag, nStartIndex, false)) {
						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
					}
				}
			}
		}

		findAllScriptCommands(strTag, vData);
		return true;
	}

	protected boolean tag_AREA_method(String strTag, Vector<String> vData) {
		int nStartIndex = 0;

		//Searching for HREF
		int nMark;

		if ((nMark = strStrI(strTag, "HREF", nStartIndex)) != -1) {
			nStartIndex = nMark + "HREF".length();
			//=
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();
					//"URL"
					if (extractFileName(strTag, nStartIndex, false)) {

						// Add to vData
						String strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
					}
				}
			}
		}
		findAllScriptCommands(strTag, vData);

		return true;
	}

	protected boolean tag_OBJECT_method(String strTag, Vector<String> vData) {
		// This function implements CODE, PARAM, EMBED families of tags

		// The URL in the "VALUE" attribute of each PARAM tag is taken
		// just like it's made in the tag_APPLET_method
		int nStartIndex = 0, nMark;

		// Searching code
		if ((nMark = strStrI(strTag, "CODE", nStartIndex)) != -1) {
			// Here the values from CODE and PARAM are collected before the CODEBASE step. Unlike
			// in tag_APPLET_method, the codebase is put in front of the PARAM values too.
			if (connectedIndexes(strTag, nStartIndex, nMark)) {
				nStartIndex = nMark + "CODE".length();
				//=
				if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
					if (connectedIndexes(strTag, nStartIndex, nMark)) {
						nStartIndex = nMark + "=".length();
						//"URL"
						if (extractFileName(strTag, nStartIndex, false)) {

							String strURL = new String();
							strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
							vData.add(strURL);
						}
					}
				}
			}
		}
		// Searching for <PARAM ... VALUE=...
		nStartIndex = 0;
		while ((nMark = strStrI(strTag, "<PARAM", nStartIndex)) != -1) {
			nStartIndex = nMark + "<PARAM".length();
			//VALUE
			if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1) {
				nStartIndex = nMark + "VALUE".length();
				//=
				if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
					if (connectedIndexes(strTag, nStartIndex, nMark)) {
					} else {
						// VALUE
						if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1) {
							nStartIndex = nMark + "VALUE".length();
							// =
							if ((nMark = strStrI(strTag, "=", nStartIndex)) == -1) {
								break;
							}
						} else {
							// not found
							break;
						}
					}

					nStartIndex = nMark + "=".length();
					// "moo.gif"
					if (!extractFileName(strTag, nStartIndex, false))
						break;

					// Add to vData
					String strURL = new String();
					strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

					if (strURL.length() <= 1040 && strStr(strURL, ".") != -1) {
						WCMisc wcMisc = new WCMisc(strURL);
						if (isValidURL(wcMisc.m_pString)) {
							strURL = wcMisc.m_pString.m_strData;
							vData.add(strURL);
						}
					}
				} else {
					// not found =
					break;
				}
			} else {
				// not found VALUE
				break;
			}
		}

		String strCodeBase, strData;

		// Searching for "CODEBASE" tag
		nStartIndex = 0;
		strCodeBase = "";

		if ((nMark = strStrI(strTag, "CODEBASE", nStartIndex)) != -1) {
			nStartIndex = nMark + "CODEBASE".length();
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				nStartIndex = nMark + "=".length();
				if (extractFileName(strTag, nStartIndex, false)) {
					strCodeBase = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

					// Make sure the codebase ends with a separator
					char chLast;

					chLast = strCodeBase.charAt(strCodeBase.length() - 1);
					if (chLast != '\\' && chLast != '/')
						strCodeBase += '/';

				}
			} else {
				// parse the tag_EMBED
				tag_EMBED_method(strTag, vData);

				// Search for Javascript Commands
				findAllScriptCommands(strTag, vData);

				// CODEBASE without "=" returns here after the EMBED and script searches, so no
				// codebase prefix is applied.
				return true;
			}
		}
		if (strCodeBase != "" && strCodeBase != "./") {

			strData = "";
			int nQuant = vData.size();
			for (int i = 0; i < nQuant; i++) {
				strData = vData.get(i);

				strData = strCodeBase + strData;
				vData.set(i, strData);
			}
		}

		//Parsing EMBED
		tag_EMBED_method(strTag, vData);

		//Searching Javascript
		findAllScriptCommands(strTag, vData);

		return true;
	}

	protected boolean tag_EMBED_method(String strTag, Vector<String> vData) {
		//This function is called from the tag_OBJECT_method

		//The SRC,CODE tags are searched for and parsed
		boolean bReturn = false;

		// Normal Links
		String[] strTags = { "SRC", "CODE" };
		String strBuffer = strTag;
		int nQuant = strTags.length, nStartIndex = 0, nMark = 0;
		WCMisc wcStart = new WCMisc();
		WCMisc wcMark = new WCMisc();
		// The bound 2 equals strTags.length. Adding a name to strTags needs this bound changed
		// too.
		for (int i = 0; i < 2; i++) {
			wcStart.m_pInt.m_nData = nStartIndex;
			wcMark.m_pInt.m_nData = nMark;

			// SRC, CODE
			if (findOneTag(strBuffer, strTags, nQuant, wcStart.m_pInt, wcMark.m_pInt)) {
				nStartIndex = wcStart.m_pInt.m_nData;
				nMark = wcMark.m_pInt.m_nData;

				// =
				if (connectedIndexes(strBuffer, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					// "URL"
					if (!extractFileName(strTag, nStartIndex, false)) {
						// tag_OBJECT_method ignores this false, and the script search for the tag
						// is then skipped.
						return false;
					}

					// Add to vData
					String strURL = new String();
					strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
					vData.add(strURL);
				}
			}
		}
		//Search for Javascript Commands
		findAllScriptCommands(strTag, vData);
		return true;
	}

	protected boolean tag_SCRIPT_method(String strTag, Vector<String> vData) {
		// This function parses the script element by searching it for quoted strings
		boolean bReturn = false;

		// All three searches always run. The result is true if any one of them reports true.
		if (searchForQuatations(strTag, vData))
			bReturn = true;
		if (searchForQuatations2(strTag, vData))
			bReturn = true;
		if (searchForQuatations3(strTag, vData))
			bReturn = true;

		return bReturn;
	}

	protected boolean tag_META_method(String strTag, Vector<String> vData) {
		String strURL;
		int nStartIndex = 0, nMark;

		// Search for "URL", "=", and extract
		if ((nMark = strStrI(strTag, "URL", nStartIndex)) != -1) {
			nStartIndex = nMark + "URL".length();

			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				// Check if they are connected
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					if (extractFileName(strTag, nStartIndex, false)) {
						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
					}
				}
			}
		}

		return true;
	}

	protected boolean tag_FORM_method(String strTag, Vector<String> vData) {
		WCMisc wcMisc;
		boolean bPostMethod, bFoundItems;
		String strMethod, strActionURL, strOption, strURL, strName, strType;
		boolean bHasOnChange = false;
		bFoundItems = false;

		// Upper limit for the space skip in the option-text branch.
		int nLastIndex = strTag.length() - 1;
		int nStartIndex = 0, nMark;


		// Searching for the METHOD value, empty if not given
		strMethod = "";
		if ((nMark = strStrI(strTag, "METHOD", nStartIndex)) != -1) {
			nStartIndex = nMark + "METHOD".length();

			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					if (extractString(strTag, nStartIndex)) {
						strMethod = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
					}
				}
			}
		}

		// checking what method is used in <form method="post">
		// a missing method is treated as POST
		bPostMethod = strMethod.length() == 0 || (strMethod.compareToIgnoreCase("POST") == 0);

		// Searching for action tag, define the URL address to be processed
		nStartIndex = 0;
		// A GET action URL is stored at once. A POST action URL is only stored as the base for the
		// option URLs and as the fallback at the end.
		strActionURL = "";

		if ((nMark = strStrI(strTag, "ACTION", nStartIndex)) != -1) {
			nStartIndex = nMark + "ACTION".length();

			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					if (extractFileName(strTag, nStartIndex, false)) {

						strActionURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						if (!bPostMethod) {
							strURL = new String(strActionURL);
							vData.add(strURL);
						}
					}
				}
			}
		}

		//Searching for onSubmit, onReset
		findScriptCommand(strTag, vData, "ONSUBMIT");
		findScriptCommand(strTag, vData, "ONRESET");

		// Parsing the form fields
		if (m_wcDoc.m_wcProjectData.getHtmlForms()) {
			nStartIndex = 0;
			boolean bContinue = true;
			// INPUT Tag. TYPE attribute = text
			nMark = nStartIndex;
			int nTemp1, nTemp2;
			// Any INPUT of type text stops the SELECT parsing below. Every continue resumes after
			// the current "<INPUT", so the loop always moves forward.
			while ((nTemp1 = strStrI(strTag, "<INPUT", nMark)) != -1) {
				nMark = nTemp1 + "<INPUT".length();

				//TYPE
				if ((nTemp1 = strStrI(strTag, "TYPE", nTemp1)) != -1) {
					// '='
					if ((nTemp1 = strStrI(strTag, "=", nTemp1)) != -1) {
						// check 'text'
						if (!extractString(strTag, nTemp1 + 1))
							continue;

						strType = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						if (strType.compareToIgnoreCase("text") != 0)
							continue;
					} else {
						continue;
					}
				} else {
					continue;
				}

				// Found <INPUT TYPE = "text"
				// without parsing
				bContinue = false;
				break;
			}
			if (bContinue) {
				// Search <SELECT
				if ((nMark = strStrI(strTag, "<SELECT", nStartIndex)) != -1) {
					nStartIndex = nMark + "<SELECT".length();

					int nEndIndex;
					// /SELECT
					if ((nEndIndex = strStrI(strTag, "/SELECT>", nStartIndex)) != -1) {
						// ONCHANGE inside the select list
						bHasOnChange = ((nMark = strStrI(strTag, "ONCHANGE", nStartIndex)) != -1 && nMark < nEndIndex);

						int nAttrPos, nAttrEndPos;

						// Searching for "NAME"
						if ((nMark = strStrI(strTag, "NAME", nStartIndex)) != -1) {
							nAttrPos = nMark;

							// NAME must be inside the SELECT tag
							nAttrEndPos = strStrI(strTag, ">", nStartIndex);
							// NAME is accepted only when it comes before the first ">" after
							// "<SELECT".
							if (nAttrPos <= nAttrEndPos) {
								// =
								if ((nMark = strStrI(strTag, "=", nAttrPos)) != -1) {
									// "name"
									nTemp1 = nMark + 1;
									if (extractString(strTag, nTemp1)) {

										// select name
										strName = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
										strName = URLencode(strName);

										// Search the select list
										nMark = nStartIndex;
										// Options at or past "/SELECT>" end the loop. nMark moves
										// past each "<OPTION", so the search advances.
										while ((nMark = strStrI(strTag, "<OPTION", nMark)) != -1) {
											// end when "/SELECT>" found
											if (nMark >= nEndIndex)
												break;

											nMark += "<OPTION".length();

											// VALUE
											if ((nTemp1 = strStrI(strTag, "VALUE", nMark)) != -1 && nTemp1 < nEndIndex) {
												nTemp1 += "VALUE".length();

												// =
												if ((nTemp1 = strStrI(strTag, "=", nTemp1)) != -1 && nTemp1 < nEndIndex) {
													nTemp1 += "=".length();
												} else {
													continue;
												}

												if ((nTemp2 = strStrI(strTag, "</OPTION>", nTemp1)) == -1)
													nTemp2 = nEndIndex - 1;

												// "itemx"
												if (!extractString(strTag, nTemp1))
													continue;

												strOption = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

												if (bHasOnChange) {
													wcMisc = new WCMisc(strOption);
													if (isValidURL(wcMisc.m_pString)) {
														strURL = new String(wcMisc.m_pString.m_strData);
														vData.add(strURL);
													}
												}

												//encoding
												strOption = URLencode(strOption);

												strURL = new String();
												// For action "find.cgi", name "q" and option "x",
												// POST gives "find.cgi?wcpost.q=x" and GET gives
												// "find.cgi?q=x".
												strURL =
														strActionURL + (bPostMethod ? "?wcpost." : "?") + strName + "="
																+ strOption;

												vData.add(strURL);
												bFoundItems = true;
											} else if ((nTemp1 = strStrI(strTag, ">", nMark)) != -1) {
												nTemp1++;

												// skipping spaces
												while (nTemp1 <= nLastIndex && strTag.charAt(nTemp1) == ' ')
													nTemp1++;

												// An option without VALUE uses its text. The text
												// runs from after ">" and leading spaces to the next
												// "<OPTION" or "</OPTION>", whichever comes first,
												// or to just before "/SELECT>".
												nTemp2 = strStrI(strTag, "<OPTION", nTemp1);		// next option
												if (nTemp2 == -1)
													nTemp2 = nEndIndex - 1;

												// or the end of this option
												int nTemp3 = strStrI(strTag, "</OPTION>", nTemp1);
												if (nTemp3 != -1)
													nTemp2 = WCMisc.min(nTemp2, nTemp3);

												// option text
												strOption = strTag.substring(nTemp1, nTemp2);

												strOption = URLencode(strOption);

												strURL = new String();
												strURL = strActionURL + "?wcpost." + strName + "=" + strOption;
												vData.add(strURL);
												bFoundItems = true;
											} else {
												continue;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Parsing login form fields
		if (m_wcDoc.m_wcProjectData.getHtmlLogin()) {
			findLoginFormFields(strTag, strActionURL, vData);
		}

		// If no items were found, then add to vector the action URL
		if (!bFoundItems) {
			// The action URL is stored here only when no option URL was built. For GET forms it
			// was already stored above, so it can appear twice.
			if (strActionURL.length() != 0) {
				strURL = new String(strActionURL);
				vData.add(strURL);
			}
		}

		// Search for Javascript Commands
		findAllScriptCommands(strTag, vData);

		return true;
	}

	protected boolean tag_INPUT_method(String strTag, Vector<String> vData) {
		String strURL;
		boolean bReturn = false;

		// Settings of the "button" form type may contain the script.
		// The button type "image" may contain the src
		if (searchForQuatations(strTag, vData))
			bReturn = true;

		if (searchForQuatations2(strTag, vData))
			bReturn = true;

		// Searching for SRC
		int nStartIndex = 0;
		int nMark;

		if ((nMark = strStrI(strTag, "SRC", nStartIndex)) != -1) {
			nStartIndex = nMark + "SRC".length();

			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					if (extractFileName(strTag, nStartIndex, false)) {
						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
					}
				}
			}
		}
		findAllScriptCommands(strTag, vData);

		// The result reflects only the quoted-string searches, not whether a SRC value was found.
		return bReturn;
	}

	protected boolean tag_SELECT_method(String strTag, Vector<String> vData) {
		// Might be ONCLICK, ONFOCUS, ONCHANGE, ONBLUR inside the tag.
		// Also there are several <OPTION items can be hidden in this tag.
		// That should be also parsed.

		String strURL, strOption;
		int nStartIndex = 0, nMark;

		// Searching for the quoted strings
		boolean bReturn = false;
		if (searchForQuatations(strTag, vData))
			bReturn = true;
		if (searchForQuatations2(strTag, vData))
			bReturn = true;

		// Searching for the script commands
		findScriptCommand(strTag, vData, "ONBLUR");
		findScriptCommand(strTag, vData, "ONCHANGE");
		findScriptCommand(strTag, vData, "ONCLICK");
		findScriptCommand(strTag, vData, "ONFOCUS");

		// Looking for the addresses
		// placed in <OPTION VALUE=>
		// Correct syntax is like (doublequotes preferred)
		// <SELECT name=select2>
		// <OPTION value="item1">Netscape</OPTION>
		// <OPTION value="item2">Microsoft</OPTION
		// </SELECT>

		while ((nMark = strStrI(strTag, "<OPTION", nStartIndex)) != -1) {
			nStartIndex = nMark + "<OPTION".length();

			// Search VALUE
			if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1) {
				nStartIndex = nMark + "VALUE".length();

				if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
					// An "=" not attached to VALUE ends the whole option loop. tag_APPLET_method
					// retries the next VALUE in the same case.
					if (connectedIndexes(strTag, nStartIndex, nMark)) {
						nStartIndex = nMark + "=".length();
						if (!extractFileName(strTag, nStartIndex, false))
							break;

						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

						if (strURL.length() <= 1040 && strStr(strURL, ".") != -1) {
							WCMisc wcMisc = new WCMisc(strURL);
							if (isValidURL(wcMisc.m_pString)) {
								strURL = wcMisc.m_pString.m_strData;
								vData.add(strURL);
							}
						}
					} else {
						// "=" does not belong to VALUE
						break;
					}
				} else {
					// not found =
					break;
				}
			} else {
				// not found VALUE
				break;
			}
		}

		//PARSE FOR SCRIPT COMMANDS
		findAllScriptCommands(strTag, vData);

		return bReturn;
	}

	/**
	 * Always true, and nothing is added to vData.
	 */
	protected boolean tag_COMMENTS_method(String strTag, Vector<String> vData) {

		// Comments are not parsed
		boolean bReturn = true;

		return bReturn;
	}

	protected boolean tag_LINK_method(String strTag, Vector<String> vData) {
		// Takes the address in HREF, like <link rel="STYLESHEET" href="globalStyle.css">
		String strURL;
		int nStartIndex = 0, nMark;

		// Searching for "HREF", "=", and extracting
		if ((nMark = strStrI(strTag, "HREF", nStartIndex)) != -1) {
			nStartIndex = nMark + "HREF".length();

			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				// Check if they are connected
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					if (extractFileName(strTag, nStartIndex, false)) {
						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
					}
				}
			}
		}

		findAllScriptCommands(strTag, vData);

		return true;
	}

}
