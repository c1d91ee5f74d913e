/*
 * Licence-check variant whose methods return fixed answers: it reports itself as not the trial
 * build, check always returns RETURN_CODE_CONTINUE without touching pnTrialDay, and
 * needToShowLicenseWarning always returns false.
 */
package wc.objects.rg;

import wc.WCMisc;

public class WCReg
{
	public final static int RETURN_CODE_FALSE        = -1;
	public final static int RETURN_CODE_SHOW_FIRST   = 1;
	public final static int RETURN_CODE_SHOW_MESSAGE = 2;
	public final static int RETURN_CODE_SHOW_LAST    = 3;
	public final static int RETURN_CODE_CONTINUE     = 4;

	public final static int EXPIRATION_DAYS = 30;
	public final static int STARTYEAR = 1990;

	public WCReg()
	{
	}

	private class RegInt    {public int  m_nData = 0;}
	private class RegLong   {public long m_lData = 0;}

	public boolean isTrv()
	{
		return false;
	}

	public int check(WCMisc.WCInt pnTrialDay)
	{
		return RETURN_CODE_CONTINUE;
	}

	public boolean needToShowLicenseWarning()
	{
		return false;
	}
};
