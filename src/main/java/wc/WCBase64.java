/*
 * Converts text to and from Base64 over the UTF-8 bytes of the text. encode maps each UTF-8 byte
 * to one char and runs full groups of three through a reused bucket and encodeToBuffer, which
 * writes four alphabet chars, with '=' padding for a short last group. decode strips whitespace
 * and control chars, rebuilds the lookup table, loads each group of four chars as six-bit values
 * and lets decodeToBuffer write three byte chars. Both directions preallocate the output and cut
 * it at the first zero char, and decode reads the byte chars back as UTF-8.
 */
package wc;

import java.nio.charset.StandardCharsets;

public class WCBase64
{
    //Inner class for bits manipulation
    private class base64Bucket
    {
        byte [ ] m_byData = new byte [ 4 ];
        int m_nSize;

        public base64Bucket ( )
        {
        }

        public void clearData ( )
        {
            for ( int i = 0 ; i < 4 ; i++ )
            {
                this.m_byData [ i ] = 0;
            }

            this.m_nSize = 0;
        }

        /**
         * nCount must be at most 4, the bucket size. Each char narrows to a signed byte, so 0xD0
         * becomes -48, and the masks in encode strip the sign bits this brings in.
         */
        public void copyFrom ( StringBuffer Data , int nStart , int nCount )
        {
            for ( int i = 0 ; i < nCount ; i++ )
            {
                this.m_byData [ i ] = ( byte ) Data.charAt ( nStart + i );
            }

            this.m_nSize = nCount;
        }

        /**
         * Splits three bytes into four six-bit indices. Each compound shift widens to int, shifts
         * and narrows, and the 0x3f mask keeps six bits. For 0x4D 0x61 0x6E the slots become 19,
         * 22, 5 and 46, which index 'T', 'W', 'F' and 'u'.
         */
        public void encode ( base64Bucket bucketData )
        {
            this.m_byData [ 0 ] = bucketData.m_byData [ 0 ];
            this.m_byData [ 0 ] >>= 2;
            this.m_byData [ 0 ] &= 0x3f;

            this.m_byData [ 1 ] = bucketData.m_byData [ 0 ];
            this.m_byData [ 1 ] <<= 4;
            byte byTemp = bucketData.m_byData [ 1 ];
            byTemp >>= 4;
            byTemp &= 0xf;
            this.m_byData [ 1 ] |= byTemp;
            this.m_byData [ 1 ] &= 0x3f;

            this.m_byData [ 2 ] = bucketData.m_byData [ 1 ];
            this.m_byData [ 2 ] <<= 2;
            byTemp = bucketData.m_byData [ 2 ];
            byTemp >>= 6;
            byTemp &= 3;
            this.m_byData [ 2 ] |= byTemp;
            this.m_byData [ 2 ] &= 0x3f;

            this.m_byData [ 3 ] = bucketData.m_byData [ 2 ];
            this.m_byData [ 3 ] &= 0x3f;

        }

        /**
         * Packs four six-bit values into three bytes, and narrowing to byte drops the extra high
         * bits: 19, 22, 5 and 46 give back 0x4D, 0x61 and 0x6E, while slot 3 keeps its old value.
         */
        public void decode ( base64Bucket bucketData )
        {
            this.m_byData [ 0 ] = bucketData.m_byData [ 0 ];
            this.m_byData [ 0 ] <<= 2;
            byte byTemp = bucketData.m_byData [ 1 ];
            byTemp >>= 4;
            byTemp &= 3;
            this.m_byData [ 0 ] |= byTemp;

            this.m_byData [ 1 ] = bucketData.m_byData [ 1 ];
            this.m_byData [ 1 ] <<= 4;
            byTemp = bucketData.m_byData [ 2 ];
            byTemp >>= 2;
            byTemp &= 0xf;
            this.m_byData [ 1 ] |= byTemp;

            this.m_byData [ 2 ] = bucketData.m_byData [ 2 ];
            this.m_byData [ 2 ] <<= 6;
            byTemp = bucketData.m_byData [ 3 ];
            byTemp &= 0x3f;
            this.m_byData [ 2 ] |= byTemp;
        }
    }

    //Private data members
    private String m_strBase64Digits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private char [ ] m_chDecodeTable;
    private int m_nTableSize = 256;

    //Constructor - allocates memory for table
    public WCBase64 ( )
    {
        this.m_chDecodeTable = new char [ this.m_nTableSize ];
    }

    //Create decode table on demand
    private void createDecodeTable ( )
    {
        int i;

        for ( i = 0 ; i < this.m_nTableSize ; i++ )
        {
            this.m_chDecodeTable [ i ] = ( char ) 0xFFFE;
        }

        for ( i = 0 ; i < 64 ; i++ )
        {
            this.m_chDecodeTable[this.m_strBase64Digits.charAt(i)] = (char) i;
            // The same value is stored at the code with bit 7 set, so a char with its high bit set
            // decodes like its plain form.
            this.m_chDecodeTable [this.m_strBase64Digits.charAt(i) | 0x80] = (char) i;
        }

        // The 0xFFFF entry for '=' narrows to byte -1 in decode, where it marks padding.
        this.m_chDecodeTable [ '=' ] = ( char ) 0xFFFF;
        this.m_chDecodeTable [ '=' | 0x80] = ( char ) 0xFFFF;
    }

    /**
     * Writes four alphabet chars at nStart, then overwrites the tail by m_nSize. One input byte
     * falls through both cases to end in '==', two bytes end in '=', and three bytes leave all
     * four chars. A lone 0x4D encodes as 'TQ=='.
     */
    private void encodeToBuffer ( base64Bucket bucketData , StringBuffer Data , int nStart )
    {
        base64Bucket bucketTemp = new base64Bucket ( );
        bucketTemp.encode ( bucketData );

        for ( int i = 0 ; i < 4 ; i++ )
        {
            Data.setCharAt ( nStart + i , this.m_strBase64Digits.charAt ( bucketTemp.m_byData [ i ] ) );
        }

        switch ( bucketData.m_nSize )
        {
            case 1:
                {
                    Data.setCharAt ( nStart + 2 , '=' );
                }
            case 2:
                {
                    Data.setCharAt ( nStart + 3 , '=' );
                    break;
                }
            case 3:
                {
                    break;
                }
        }
    }

    /**
     * byte & 0xFF maps -128..-1 back to 128..255, so each written char holds the original byte
     * value. Returns how many of the three chars differ from 0xFF.
     */
    private int decodeToBuffer ( base64Bucket bucketData , StringBuffer Data , int nStart )
    {
        int nCount = 0;
        base64Bucket bucketTemp = new base64Bucket ( );
        bucketTemp.decode ( bucketData );

        for ( int i = 0 ; i < 3 ; i++ )
        {
            Data.setCharAt ( nStart + i , ( char ) ( bucketTemp.m_byData [ i ] & 0xFF ) );

            if ( Data.charAt ( nStart + i ) != 0xFF )
            {
                nCount++;
            }
        }

        return nCount;
    }

    /**
     * Copies strData without the chars ValidMimeChar rejects, moving the kept ones to the front,
     * then trims to the kept count: ' TWFu\n' becomes 'TWFu'.
     */
    private StringBuffer setEncodeBuffer ( String strData )
    {
        StringBuffer buffer = new StringBuffer ( );
        int nInitSize = strData.length ( );
        buffer.setLength ( nInitSize );
        int nSize = 0;

        for ( int i = 0 ; i < nInitSize ; i++ )
        {
            if ( this.ValidMimeChar ( strData.charAt ( i ) ) )
            {
                buffer.setCharAt ( nSize++ , strData.charAt ( i ) );
            }
        }

        buffer.setLength ( nSize );
        return buffer;
    }

    private StringBuffer setDecodeBuffer ( int nDataLength )
    {
        StringBuffer buffer = new StringBuffer ( );
        buffer.setLength ( nDataLength );

        for ( int i = 0 ; i < nDataLength ; i++ )
        {
            buffer.setCharAt ( i , ( char ) 0 );
        }

        return buffer;
    }

    private boolean ValidMimeChar ( char chData )
    {
        switch ( chData )
        {
            case ' ':
            case 0x07: //Bell
            case 0x08: //Backspace
            case 0x09: //Horizontal tab
            case 0x0A: //Line feed, new line
            case 0x0B: //Vertical tab
            case 0x0D: //Carriage return
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Cuts at the first NUL char and leaves a buffer without one unchanged. Zero chars mark slots
     * that setLength or setDecodeBuffer filled and nothing wrote.
     */
    protected void truncateBuffer ( StringBuffer Data )
    {
        for ( int i = 0 ; i < Data.length ( ) ; i++ )
        {
            if ( Data.charAt ( i ) == 0 )
            {
                Data.setLength ( i );
                break;
            }
        }
    }

    public String encode ( String strData ) 
    {
        int nEncIndex = 0;
        int i = 0;

        //One char per byte of the UTF-8 form, and four chars for each three bytes
        StringBuffer decodeBuffer = new StringBuffer ( new String ( strData.getBytes ( StandardCharsets.UTF_8 ) , StandardCharsets.ISO_8859_1 ) );
        int nDataLength = decodeBuffer.length ( );
        // Four chars per started group of three bytes: five bytes give (5 + 2) / 3 * 4 = 8.
        StringBuffer encodeBuffer = new StringBuffer ( ( nDataLength + 2 ) / 3 * 4 );
        encodeBuffer.setLength ( ( nDataLength + 2 ) / 3 * 4 );

        base64Bucket bucket = new base64Bucket ( );

        while ( ( i + 3 ) <= nDataLength )
        {
            bucket.clearData ( );
            bucket.copyFrom ( decodeBuffer , i , 3 );
            this.encodeToBuffer ( bucket , encodeBuffer , nEncIndex );
            i += 3;
            nEncIndex += 4;
        }

        if ( nDataLength > i )
        {
            bucket.clearData ( );
            bucket.m_nSize = nDataLength - i;
            bucket.copyFrom ( decodeBuffer , i , nDataLength - i );
            this.encodeToBuffer ( bucket , encodeBuffer , nEncIndex );
            nEncIndex += 4;
        }

        this.truncateBuffer ( encodeBuffer );
        return encodeBuffer.toString ( );
    }

    public String decode ( String strData ) 
    {
        int nDecIndex = 0;
        int i = 0;

        int nDataLength = strData.length ( );
        StringBuffer encodeBuffer = new StringBuffer ( );
        encodeBuffer = setEncodeBuffer ( strData );
        StringBuffer decodeBuffer = new StringBuffer ( nDataLength );
        decodeBuffer = this.setDecodeBuffer ( nDataLength );
        //Whitespace was stripped, so walk only over the cleaned data
        nDataLength = encodeBuffer.length ( );

        base64Bucket bucket = new base64Bucket ( );

        this.createDecodeTable ( );

        while ( ( i + 4 ) <= nDataLength )
        {
            bucket.clearData ( );
            // Each char must be below 256, the table size, or the lookup throws. Chars outside the
            // alphabet look up 0xFFFE, which narrows to byte -2.
            bucket.m_byData [ 0 ] = (byte) this.m_chDecodeTable [ encodeBuffer.charAt ( i ) ];
            bucket.m_byData [ 1 ] = (byte) this.m_chDecodeTable [ encodeBuffer.charAt ( i + 1 ) ];
            bucket.m_byData [ 2 ] = (byte) this.m_chDecodeTable [ encodeBuffer.charAt ( i + 2 ) ];
            bucket.m_byData [ 3 ] = (byte) this.m_chDecodeTable [ encodeBuffer.charAt ( i + 3 ) ];
            bucket.m_nSize = 4;

            // '=' narrows to -1, and zeroing these slots keeps padding from adding bits: 'TQ=='
            // yields 0x4D, 0, 0, and truncation then leaves only the 0x4D char.
            if ( ( bucket.m_byData [ 2 ] == 0xFF ) || ( bucket.m_byData [ 2 ] == -1 ) )
            {
                bucket.m_byData [ 2 ] = 0;
            }

            if ( ( bucket.m_byData [ 3 ] == 0xFF ) || ( bucket.m_byData [ 3 ] == -1 ) )
            {
                bucket.m_byData [ 3 ] = 0;
            }

            this.decodeToBuffer ( bucket , decodeBuffer , nDecIndex );
            i += 4;
            nDecIndex += 3;
        }

        // One to three chars remain after the last full group; slots beyond them stay zero from
        // clearData.
        if ( i < nDataLength )
        {
            bucket.clearData ( );

            for ( int i1 = i ; i1 < nDataLength ; i1++ )
            {
                bucket.m_byData [ i1 - i ] = (byte) this.m_chDecodeTable [ encodeBuffer.charAt ( i1 ) ];
                bucket.m_nSize++;

                if ( bucket.m_byData [ i1 - i ] == 0xFF )
                {
                    bucket.m_byData [ i1 - i ] = 0;
                }
            }

            this.decodeToBuffer ( bucket , decodeBuffer , nDecIndex );
            nDecIndex += ( nDataLength - i );
        }

        // Removes the zero-filled tail and the zeros that padding produces; any zero byte inside
        // the data also ends the result there.
        this.truncateBuffer ( decodeBuffer );
        // Each char holds one byte value, so ISO-8859-1 turns it back into that byte and UTF-8
        // rebuilds the text, reversing the mapping in encode.
        return new String ( decodeBuffer.toString ( ).getBytes ( StandardCharsets.ISO_8859_1 ) , StandardCharsets.UTF_8 );
    }
}
