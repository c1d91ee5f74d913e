/*
 * Shows download progress as a read-only table of name, size and status strings, backed by an
 * inner model that stores each row as a string array and appends rows when a cell past the end is
 * written. Construction creates five blank rows, then fixes the column widths and renderers: the
 * name column gets a file-type icon, and the size and status columns are centred. Callers write
 * rows through updateRow, which adds any missing rows and then sets only the fields chosen by the
 * flag bits. File-type icons depend on setDocObject having been called, because findFileType
 * returns FT_UNKNOWN while no document is set.
 */
package wc;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class WCDownloadTable extends JTable 
{
	/**
	 * getColumnClass reads row 0, so at least one row with written cells must exist before the
	 * table asks for column classes.
	 */
	static final int INITIAL_ROW_QUANT = 5;
	static final int COLUMN_QUANT = 3;
	/**
	 * These indices must match the order of m_strColumnNames, because columns are found by the
	 * name at each index.
	 */
	static final int COLUMN_FILENAME_INDEX = 0;
	static final int COLUMN_FILESIZE_INDEX = 1;
	static final int COLUMN_FILESTATUS_INDEX = 2;
	private WCDoc m_wcDoc = null;
	/**
	 * Shared helper used by findFileType for every name cell that is rendered.
	 */
	private WCUrl m_wcUrl = new WCUrl();
	
	/**
	 * One table row; its entries stay null until setValueAt writes them.
	 */
	private class WCDownloadTableItem
	{
		public WCDownloadTableItem()
		{
			m_strData = new String[COLUMN_QUANT]; 
		}
		String[] m_strData;
	}
	
	private class WCDownloadTableModel extends AbstractTableModel 
	{
        /**
         * JTable.getColumn looks columns up by these header values, so they must stay distinct.
         */
        String[] m_strColumnNames = {"URL","Size", "Status"};
		Vector<WCDownloadTableItem> m_vData = new Vector<WCDownloadTableItem>();
		
        public WCDownloadTableModel() 
        {
        }

        public int getColumnCount() 
        {
            return m_strColumnNames.length;
        }

        public int getRowCount() 
        {
            return m_vData.size();
        }

        public String getColumnName(int col) 
        {
        	return m_strColumnNames[col];
        }

        /**
         * A column never written in an existing row returns null.
         */
        public Object getValueAt(int row, int col) 
        {
            WCDownloadTableItem item = m_vData.get(row);
            if (item==null) return null;
            return item.m_strData[col];
        }

        public Class<? extends Object> getColumnClass(int c) 
        {
            // With every written cell a String, this yields String.class.
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) 
        {
        	// Users cannot edit cells; contents change only through setValueAt calls from this
        	// class.
        	return false;
        }

        public void setValueAt(Object value, int row, int col) 
        {
        	// Grow the data vector so that the requested row exists
        	if (row>m_vData.size()-1)
        	{
        		int nCount = m_vData.size();
        		// For example, with 5 rows and row 7 requested, rows 5, 6 and 7 are appended. Only
        		// a cell update is fired here; updateRow() fills every appended row and fires their insertion.
        		for (int i=nCount;i<=row;i++)
        		{
                    m_vData.add(new WCDownloadTableItem());
        		}
        	}
            WCDownloadTableItem item = m_vData.get(row);
            if (item==null) return;
            // Values must be Strings, or the cast throws ClassCastException.
            item.m_strData[col]=(String)value;
            fireTableCellUpdated(row, col);
        }
    }	
	
    public class WCCenterCellRenderer  extends DefaultTableCellRenderer 
    {
        WCCenterCellRenderer() 
        {
            super();
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
        		boolean hasFocus, int row, int column) 
    	{
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);            
            // One renderer instance paints every cell of its column, so the alignment is set on
            // every call.
            setHorizontalAlignment(CENTER);
            return this;
    	}

    }
    
    public class WCIconCellRenderer  extends DefaultTableCellRenderer 
	{
        /**
         * Used to classify each file name so the matching icon can be chosen.
         */
        WCDownloadTable m_table;
        ImageIcon iconFolder;
        ImageIcon iconLink;        
        ImageIcon iconImage;
        ImageIcon iconAudio;
        ImageIcon iconVideo;
        ImageIcon iconJava;
        ImageIcon iconArchive;

    	WCIconCellRenderer(WCDownloadTable table) 
    	{
            super();
            m_table = table;
            // If loading throws, every icon not yet assigned stays null, and setIcon(null) just
            // shows no icon.
            try 
            {
                iconFolder = new ImageIcon(WCClass.getImageResource("tree/node_folder1.gif"));
                iconLink = new ImageIcon(WCClass.getImageResource("tree/node_link.gif"));
                iconImage = new ImageIcon(WCClass.getImageResource("tree/node_image.gif"));
                iconAudio = new ImageIcon(WCClass.getImageResource("tree/node_audio.gif"));
                iconVideo = new ImageIcon(WCClass.getImageResource("tree/node_video.gif"));
                iconJava = new ImageIcon(WCClass.getImageResource("tree/node_java.gif"));
                iconArchive = new ImageIcon(WCClass.getImageResource("tree/node_archive.gif"));
            } catch (Exception e) {}
    	}

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
        		boolean hasFocus, int row, int column) 
    	{
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            String strFileName = (String)value;
            // The renderer component is reused across cells, so each branch must set the icon;
            // blank rows clear any icon left from the previous cell.
            if (strFileName.length()>0)
            {
            	int nFileType = WCDocNode.FT_UNKNOWN;
            	nFileType = m_table.findFileType(strFileName);
            	// File type values are bit flags returned by WCUrl.findFileType
            	switch (nFileType)
            	{
				// HTML, Java and document types share the folder icon; FT_OTHER and any unmatched
				// value, including FT_UNKNOWN, get the link icon.
				case WCDocNode.FT_HTML:
                    setIcon(iconFolder);
					break;
				case WCDocNode.FT_IMAGE:
                    setIcon(iconImage);					
					break;
				case WCDocNode.FT_AUDIO:
                    setIcon(iconAudio);					
					break;
				case WCDocNode.FT_VIDEO:
                    setIcon(iconVideo);					
					break;
				case WCDocNode.FT_JAVA:
                    setIcon(iconFolder);					
					break;
				case WCDocNode.FT_OTHER:
                    setIcon(iconLink);					
					break;
				case WCDocNode.FT_DOCUMENT:
                    setIcon(iconFolder);					
					break;
				case WCDocNode.FT_ARCHIVE:
                    setIcon(iconArchive);					
					break;
				default:
                    setIcon(iconLink);					
					break;
            	}
            }
            else
            {
                setIcon(null);          	
            }

            return this;
        }
        
        /**
         * The row height in customizeColumns is derived from the folder icon alone.
         */
        public int getIconHeight()
        {
        	return iconFolder.getIconHeight();
        }
	}	
    
    public WCDownloadTable()
    {
        super();
        initialize();
    }
	
    /**
     * Until this is called, findFileType returns FT_UNKNOWN, so every name shows the link icon.
     */
    public void setDocObject(WCDoc wcDoc)
    {
        m_wcDoc = wcDoc;
    }
    
    private void initialize() 
    {
        WCDownloadTableModel tableModel = new WCDownloadTableModel();
        setModel(tableModel);
        showHorizontalLines = false;
        showVerticalLines = false;
      
        // Writes 5 × 3 blank strings; the first write to each row appends that row to the model.
        for (int nRow=0;nRow<INITIAL_ROW_QUANT;nRow++)
        {
            for (int nCol=0;nCol<COLUMN_QUANT;nCol++)
            {
            	tableModel.setValueAt(new String(""),nRow,nCol);
            }
        }
        customizeColumns();
    }

    /**
     * The size column is fixed to the pixel width of ten 'X' characters and the status column to
     * twice that; with no font, 100 and 200 pixels are used. The name column has no limits and
     * takes the remaining width.
     */
    private void customizeColumns()
    {
        WCDownloadTableModel tableModel = (WCDownloadTableModel)getModel();
        if (tableModel==null) return;
        
        Font font = getFont();
        int nWidthFileSize;
        if (font!=null)
        {
	        FontMetrics fontMetrics = getFontMetrics(font);
	        nWidthFileSize = fontMetrics.stringWidth("XXXXXXXXXX");
        }
        else
        	nWidthFileSize=100;
        
        int nWidthFileStatus = 2*nWidthFileSize;
  
        WCIconCellRenderer iconRenderer = new WCIconCellRenderer(this);
        
        TableColumn tableColumn = getColumn(tableModel.m_strColumnNames[COLUMN_FILENAME_INDEX]);
        tableColumn.setCellRenderer(iconRenderer);

        tableColumn = getColumn(tableModel.m_strColumnNames[COLUMN_FILESIZE_INDEX]);
        tableColumn.setMinWidth(nWidthFileSize);
        tableColumn.setMaxWidth(nWidthFileSize);        
        tableColumn.setPreferredWidth(nWidthFileSize);
        tableColumn.setCellRenderer(new WCCenterCellRenderer());
  
        tableColumn = getColumn(tableModel.m_strColumnNames[COLUMN_FILESTATUS_INDEX]);
        tableColumn.setMinWidth(nWidthFileStatus);
        tableColumn.setMaxWidth(nWidthFileStatus);        
        tableColumn.setPreferredWidth(nWidthFileStatus);
        tableColumn.setCellRenderer(new WCCenterCellRenderer());

        // For example, a 16-pixel icon with a row margin of 1 gives 19 pixels, used only if it
        // exceeds the current row height.
        setRowHeight(Math.max(iconRenderer.getIconHeight()+getRowMargin()+2,getRowHeight()));
    }
    
    /**
     * Returns false only when there is no model. The name is shortened against the name column's
     * width at the time of the call, so later resizing does not reshorten stored names.
     */
    public boolean updateRow(String strFileName, String strFileSize, String strFileStatus, int nRowIndex, int nUpdateFlag)
    {
        WCDownloadTableModel tableModel = (WCDownloadTableModel)getModel();
        if (tableModel==null) return false;
        
        boolean bInserted = false;
        // Check if new rows are required
        int nFirstNewRow = tableModel.getRowCount();
        if (nRowIndex>nFirstNewRow-1)
        {
        	// For example, with 5 rows and nRowIndex 7, rows 5 to 7 are filled with blanks and one
        	// insertion event covers rows 5 to 7.
        	for (int nRow=nFirstNewRow;nRow<=nRowIndex;nRow++)
        	for (int nCol=0;nCol<COLUMN_QUANT;nCol++)
        	{
                tableModel.setValueAt(new String(""), nRow, nCol);
                bInserted = true;
        	}
        	if (bInserted)
        	{
        		tableModel.fireTableRowsInserted(nFirstNewRow,nRowIndex);
        	}
		}
        
        // Update flags: 1 = file name, 2 = file size, 4 = file status
        if ((nUpdateFlag & WCDownloadPanel.UPDATE_FILENAME) == WCDownloadPanel.UPDATE_FILENAME)
            tableModel.setValueAt(getShortFileName(strFileName), nRowIndex, COLUMN_FILENAME_INDEX);
        // Flags combine, so passing UPDATE_FILESIZE together with UPDATE_FILESTATUS leaves the
        // name cell unchanged.
        if ((nUpdateFlag & WCDownloadPanel.UPDATE_FILESIZE) == WCDownloadPanel.UPDATE_FILESIZE)
        	tableModel.setValueAt(strFileSize, nRowIndex, COLUMN_FILESIZE_INDEX);
        if ((nUpdateFlag & WCDownloadPanel.UPDATE_FILESTATUS) == WCDownloadPanel.UPDATE_FILESTATUS)
        	tableModel.setValueAt(strFileStatus, nRowIndex, COLUMN_FILESTATUS_INDEX);
        
	    return true;  	
    }
    
    /**
     * Blanks every cell but keeps the row count; each write fires its own cell update.
     */
    public boolean cleanAllRows()
    {
        WCDownloadTableModel tableModel = (WCDownloadTableModel)getModel();
        if (tableModel==null) return false;
        for (int nRowIndex=0;nRowIndex<tableModel.getRowCount();nRowIndex++)
        {
    		tableModel.setValueAt("", nRowIndex, COLUMN_FILENAME_INDEX);
    		tableModel.setValueAt("", nRowIndex, COLUMN_FILESIZE_INDEX);
    		tableModel.setValueAt("", nRowIndex, COLUMN_FILESTATUS_INDEX);
        }
        return true;
    }

    /**
     * Returns FT_UNKNOWN without a document, which the icon renderer draws as a link.
     */
    public int findFileType(String strFileName)
    {
    	if (m_wcDoc==null) return WCDocNode.FT_UNKNOWN;
    	return m_wcUrl.findFileType(strFileName, false, m_wcDoc, null);
    }
    
    /**
     * Removes the protocol, then drops leading path segments until the name fits the column width
     * minus 10 pixels and minus the width of the separator prefix. If anything was dropped, the
     * result is prefixed with "../". For example, "a/b/page.html" that is too wide becomes
     * "b/page.html", then "page.html", and is returned as "../page.html".
     */
    private String getShortFileName(String strFileName)
    {
    	String strShortFileName = "";
    	String strSeparator = "../";
    	boolean bAppend = false;
    	// Empty names stay empty, so blank rows remain blank and show no icon.
    	if (strFileName.length()==0) return "";
        WCDownloadTableModel tableModel = (WCDownloadTableModel)getModel();
        if (tableModel==null) return strFileName;
        
        TableColumn tableColumn = getColumn(tableModel.m_strColumnNames[COLUMN_FILENAME_INDEX]);
        int nColumnWidth = tableColumn.getWidth()-10;

        Font font = getFont();
        if (font==null) return strFileName;
        
        FontMetrics fontMetrics = getFontMetrics(font);
        int nTempWidth;
        int nOffset = fontMetrics.stringWidth(strSeparator);
        
        WCUrl wcUrl = new WCUrl();
        strShortFileName = wcUrl.excludeProtocolName(strFileName);
    	int nPos1, nPos2, nPos;
        
    	// Strip leading path segments until the name fits into the column
    	while (true)
    	{
    		nTempWidth = fontMetrics.stringWidth(strShortFileName);
    		// The width of the separator is reserved here because the prefix is only added after
    		// the loop.
    		if (nTempWidth>nColumnWidth-nOffset)
    		{
    	        nPos1 = strShortFileName.indexOf("\\");
    	        nPos2 = strShortFileName.indexOf("/");
    	        
    	        // With no separator left, the loop stops even if the name is still too wide.
    	        if (nPos1==-1 && nPos2==-1) break;
    	        
    	        // When only one separator is found, max picks it, because the missing one is -1.
    	        if (nPos1!=-1 && nPos2!=-1)
    	        	nPos = Math.min(nPos1, nPos2);
    	        else
    	        	nPos = Math.max(nPos1, nPos2);
    	        strShortFileName = strShortFileName.substring(nPos+1);
    	        bAppend = true;
    		}
    		else
    			break;
    	}
    	
    	int nLength; 
    	if ((nLength=strShortFileName.length())>0)
    	{
    		char chLast = strShortFileName.charAt(nLength-1);
    		// A trailing separator is trimmed, but a lone "/" or "\" is kept because of the length
    		// check.
    		if ((chLast=='\\' || chLast=='/') && nLength>1)
    		{
    			strShortFileName = strShortFileName.substring(0,nLength-1);
    		}
    	}
    	
    	nLength = strShortFileName.length();
    	// When nothing remains after trimming, the project's default file name is shown instead.
    	if (nLength==0) strShortFileName = m_wcDoc.m_wcProjectData.getDefFileName();

    	if (bAppend) strShortFileName = new StringBuilder(strSeparator).append(strShortFileName).toString();
    	
    	return strShortFileName;
    }
    
}
