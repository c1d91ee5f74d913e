/*
 * Swing panel that charts one live series of values against wall-clock time using JFreeChart. The
 * constructor wraps the series in a dataset, builds a styled time-series chart from it and adds
 * that chart to the panel. addData then appends a point stamped with the current millisecond,
 * removeData clears every point, and the chart redraws from the shared series. The time axis shows
 * a fixed one-minute window that follows the newest point.
 */
package wc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

//**************************************************

public class WCPlotCtrl extends JPanel //-----------------------------------------------
{
        /**
         * Shared by the dataset and both data methods, so every point added here appears in the
         * chart.
         */
        private TimeSeries series = new TimeSeries("Download Speed");
      
        //**************************************************
        
	public WCPlotCtrl() //-------------------------------------------------------
	{
	    	// Initialize member data.
                
                TimeSeriesCollection dataset = new TimeSeriesCollection(series);
	        JFreeChart chart = createChart(dataset);
                ChartPanel chartPanel = new ChartPanel(chart);            
                Dimension dim = new Dimension(100, 50);
                chartPanel.setPreferredSize(dim);
                
                setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
                add(chartPanel);
        }
        
        //**************************************************
        
        private JFreeChart createChart(XYDataset dataset) //-------------------------
        {
                // The second label goes on the time axis, the same axis whose label font is set
                // below; legend and URLs are off and tooltips on.
                JFreeChart chart = ChartFactory.createTimeSeriesChart(
                                        "",                           // title
                                        "Download Speed (KB/sec)",    // x-axis label
                                        "",           // y-axis label
                                        dataset,                      // data
                                        false,                        // create legend?
                                        true,                         // generate tooltips?
                                        false                         // generate URLs?
                                        );
                
                // No chart fill, so only the background image set below is painted behind the
                // plot.
                chart.setBackgroundPaint(null);
                
                // set background image
                try
                {                    
                    // Any failure loading the image is swallowed, leaving the chart with no
                    // background image.
                    chart.setBackgroundImage(ImageIO.read(WCClass.getImageResource("plot/plot_background.png")) );
                }
                catch (Exception e){}    
                
                XYPlot plot = chart.getXYPlot();
                plot.setBackgroundPaint(Color.lightGray);
                plot.setDomainGridlinePaint(Color.white);
                plot.setRangeGridlinePaint(Color.white);
                plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
                // Replaces the lightGray set above with no fill, so the plot area lets the chart
                // background show through.
                plot.setBackgroundPaint(null);

                XYItemRenderer renderer = plot.getRenderer();
                renderer.setSeriesPaint(0, Color.blue);
               
                ValueAxis axisX = plot.getDomainAxis();
                axisX.setAutoRange(true);
                // The visible span stays 60000 milliseconds wide and moves along with the newest
                // point.
                axisX.setFixedAutoRange(60000.0);  // 60 000 = 1 minute
                axisX.setTickLabelsVisible(false);
                Font font = new Font("Arial", Font.PLAIN, 14);
                axisX.setLabelFont(font);
                
                ValueAxis axisY = plot.getRangeAxis();
                axisY.setAutoRange(true);
                
                return chart;            
        }
        
        public void addData(double dValue) 
        { 
            try
            {
                // Each point is keyed by the current millisecond; a second value within the same
                // millisecond makes TimeSeries throw, and that value is dropped.
                series.add(new Millisecond(), dValue); 
            }
            catch (Exception e){}
        }
        
        /**
         * Clearing the series empties the chart on its next redraw.
         */
        public void removeData() { series.clear(); }
}
