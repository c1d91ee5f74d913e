/*
 * Holds one mutable box each for a boolean, a String, an int and a long, so a caller can pass a
 * box as an out-parameter and read the value afterwards; it also offers int min and max helpers.
 */
package wc;

public class WCMisc
{
	WCBool		m_pBool;	
	WCString	m_pString;
	WCInt		m_pInt;
	WCLong		m_pLong;
	
	public WCMisc()
	{
		m_pBool = new WCBool();
		m_pString = new WCString();
		m_pInt = new WCInt();
		m_pLong = new WCLong();
	}

	public WCMisc(String strData)
	{
		m_pBool = new WCBool();
		m_pString = new WCString(strData);
		m_pInt = new WCInt();
		m_pLong = new WCLong();
	}

	/**
	 * On a tie the first argument is returned; the two values are equal.
	 */
	public static	int	min(int nNumber1, int nNumber2)
	{
		return nNumber1 <= nNumber2 ? nNumber1 : nNumber2;
	}
	
	public static	int max(int nNumber1, int nNumber2)
	{
		return nNumber1 >= nNumber2 ? nNumber1 : nNumber2;
	}

	/**
	 * The box classes are inner, not static, so each box needs an enclosing WCMisc, as the
	 * constructors provide.
	 */
	public class WCBool
	{
		boolean	m_bData;
		
		public WCBool()
		{
			m_bData = false;
		}
	}

	public class WCString
	{
		String	m_strData;
		
		public WCString()
		{
			m_strData = "";
		}
		
		public WCString(String strData)
		{
			m_strData = strData;
		}

	}

	public class WCInt
	{
		int	m_nData;
		
		public WCInt()
		{
			m_nData = 0;
		}
		
		public void	setData(int	nData)
		{
			m_nData = nData;
		}
	}

	public class WCLong
	{
		long	m_lData;
		
		public WCLong()
		{
			m_lData = 0;
		}
	}

}
