/*
 * Trial-period tracker that keeps a first-run time, a last-seen time and a warning counter in a
 * file in each registration directory supplied by WCClass. check and needToShowLicenseWarning both
 * read the merged record, creating it first if no copy can be read. Each then clamps the current
 * time so it never falls behind the last-seen time, decides an outcome and rewrites every copy.
 * read merges the copies by earliest first time, latest last time and largest warning value.
 */
package wc.objects.tr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import wc.WCClass;
import wc.WCMisc;

public class WCReg
{
	public final static int RETURN_CODE_FALSE        = -1;
	public final static int RETURN_CODE_SHOW_FIRST   = 1;
	public final static int RETURN_CODE_SHOW_MESSAGE = 2;
	public final static int RETURN_CODE_SHOW_LAST    = 3;
	public final static int RETURN_CODE_CONTINUE     = 4;

	public final static int EXPIRATION_DAYS = 7;
	public final static int WARNING_DAYS = 4;
	public final static int STARTYEAR = 1990;

	/**
	 * read must skip exactly as many longs as write emits, so both depend on this one count.
	 */
	private final int DUMMY_ENTIES_QUANT = 1024;

	public WCReg()
	{
	}

	private class RegInt    {public int  m_nData = 0;}
	private class RegLong   {public long m_lData = 0;}

	public boolean isTrv()
	{
		return true;
	}

	/**
	 * Returns SHOW_FIRST on the first call inside the trial window, SHOW_MESSAGE on later calls
	 * inside it, and SHOW_LAST once EXPIRATION_DAYS have passed; pnTrialDay receives a 1-based day
	 * number.
	 */
	public int check(WCMisc.WCInt pnTrialDay)
	{
		int nReturn = 0;
		RegLong  cTime1  = new RegLong();
		RegLong  cTime2  = new RegLong();
		RegInt   cWarning = new RegInt();
		if(!read(cTime1, cTime2, cWarning))
		{
			if(!create())
				return RETURN_CODE_FALSE;
			if(!read(cTime1, cTime2, cWarning))
				return RETURN_CODE_FALSE;
		}
		long lTimeFirst = cTime1.m_lData;
		long lTimeLast  = cTime2.m_lData;
		long lTimeDiff = EXPIRATION_DAYS*1000*60*60*24;
		Date cCurTime = new Date();
		if(cCurTime.getTime() < lTimeLast)
		{
			// system time was set back
			cCurTime = new Date(lTimeLast);
		}
		long lCurTimeDiff = cCurTime.getTime() - lTimeFirst;
		if(lCurTimeDiff < lTimeDiff)
		{
			if(cWarning.m_nData == 0)
			{
				cWarning.m_nData = 1;
				nReturn = RETURN_CODE_SHOW_FIRST;
			}
			else
			{
				nReturn = RETURN_CODE_SHOW_MESSAGE;
			}
		}
		else
		{
			// The counter moves from 1 to 2 only once; it stays 0 if expiry is reached with no
			// earlier in-window call.
			if(cWarning.m_nData == 1)
				cWarning.m_nData++;
			nReturn = RETURN_CODE_SHOW_LAST;
		}
		// Example: 36 hours after the first run, the elapsed time divided by 86400000 is 1, so day
		// 2 is reported.
		pnTrialDay.setData( (int)(lCurTimeDiff/(24*60*60*1000L)+1) );
		// Saving the clamped time as last-seen means each later run is compared against the latest
		// time observed so far.
		write(lTimeFirst, cCurTime.getTime(), cWarning.m_nData);
		return nReturn;
	}

	private boolean create()
	{
		boolean bReturn = true;
		Date cCurTime = new Date();
		bReturn = write(cCurTime.getTime(), cCurTime.getTime(), 0);
		return bReturn;
	}

	/**
	 * Returns true if at least one copy parsed; missing or unreadable copies are skipped silently,
	 * and with none found all out-parameters are set to zero.
	 */
	private boolean read(RegLong  plTime1, RegLong  plTime2, RegInt  pnWarning)
	{
		boolean bFound = false;
		boolean bFirst = true;
		Vector<String> vDir = WCClass.getRegDir();
		if(vDir.size() == 0)
			return false;
		int  nMaxWarning=0;
		long lMinFirst, lMaxLast;
		lMinFirst = lMaxLast = 0;
		int nDummy;
		for(int i=0; i<vDir.size(); i++)
		{
			try
			{
				String strDir = (String)vDir.get(i);
				File file = new File(strDir, WCClass.getRegFileName());
				RandomAccessFile fileRead = new RandomAccessFile(file, "r"); // read mode
				fileRead.readUTF();
				// skip the random filler entries
				for(nDummy = 0; nDummy<DUMMY_ENTIES_QUANT; nDummy++)
					fileRead.readLong();
				long lTime1   = fileRead.readLong();
				long lTime2   = fileRead.readLong();
				int  nWarning = fileRead.readInt();
				if(bFirst)
				{
					lMinFirst = lTime1;
					lMaxLast  = lTime2;
					nMaxWarning = nWarning;
					bFirst = false;
				}
				else
				{
					lMinFirst = Math.min(lMinFirst, lTime1);
					lMaxLast  = Math.max(lMaxLast,  lTime2);
					nMaxWarning = Math.max(nMaxWarning,  nWarning);
				}
				bFound = true;
				fileRead.close();
			}
			catch(FileNotFoundException notfound){}
			catch(IOException e){}
		}
		plTime1.m_lData = lMinFirst;
		plTime2.m_lData = lMaxLast;
		pnWarning.m_nData = nMaxWarning;
		return bFound;
	}

	/**
	 * Returns true if at least one directory was written; a copy that fails to open or write is
	 * skipped.
	 */
	private boolean write(long lTime1, long lTime2, int nWarning)
	{
		boolean bReturn = false;
		Vector<String> vDir = WCClass.getRegDir();
		if(vDir.size() == 0)
			return false;
		for(int i=0; i<vDir.size(); i++)
		{
			String strDir = (String)vDir.get(i);
			try
			{
				File file = new File(strDir, WCClass.getRegFileName());
				RandomAccessFile fileWrite = new RandomAccessFile(file, "rw"); // read-write mode
				String strTemp = new String("directory cache file");
				fileWrite.writeUTF(strTemp);
				Random random = new Random((new Date()).getTime());
				for(int nDummy = 0; nDummy<DUMMY_ENTIES_QUANT; nDummy++)
					fileWrite.writeLong(random.nextLong());
				fileWrite.writeLong(lTime1);
				fileWrite.writeLong(lTime2);
				fileWrite.writeInt(nWarning);
				fileWrite.close();
				bReturn = true;
			}
			catch(FileNotFoundException notfound){}
			catch(IOException e){}
		}
		return bReturn;
	}

	/**
	 * Returns true on the first run, when no record can be created, or once WARNING_DAYS have
	 * passed since the stored first time. In that last case the first time is reset to now, so the
	 * next warning comes WARNING_DAYS later.
	 */
	public boolean needToShowLicenseWarning()
	{
		boolean bReturn = true;
		boolean bFirstTime = false;
		RegLong  cTime1   = new RegLong();
		RegLong  cTime2   = new RegLong();
		RegInt   cWarning = new RegInt();
		if(!read(cTime1, cTime2, cWarning))
		{
			bFirstTime = true;
			if(!create())
				return true;
			if(!read(cTime1, cTime2, cWarning))
				return true;
		}
		long lTimeFirst = cTime1.m_lData;
		long lTimeLast  = cTime2.m_lData;
		long lTimeDiff = WARNING_DAYS*1000*60*60*24;
		Date cCurTime = new Date();
		if(cCurTime.getTime() < lTimeLast)
		{
			// system time was set back
			cCurTime = new Date(lTimeLast);
		}
		long lCurTimeDiff = cCurTime.getTime() - lTimeFirst;
		// bFirstTime forces the warning on the run that created the record, where the elapsed time
		// is zero.
		if(lCurTimeDiff < lTimeDiff && !bFirstTime)
		{
			bReturn = false;
		}
		else
		{
			bReturn = true;
			lTimeFirst = cCurTime.getTime();
		}
		write(lTimeFirst, cCurTime.getTime(), cWarning.m_nData);
		return bReturn;
	}
};
