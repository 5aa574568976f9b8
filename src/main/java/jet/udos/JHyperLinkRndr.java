/*
 * Draws a hyperlink result either as an image or as text lines with an underline under each, and
 * copies the result's named properties onto the HyperLinkField it extends. The one-argument
 * setProperty caches the line list and resolution used by paint, then calls the two-argument form
 * and swallows any failure. The two-argument form sets the URL, colours, font, export flags,
 * image, name, tooltip and display value, then loads the executor class named by ExecClassName.
 */
package jet.udos;

import com.jinfonet.util.loader.DynamicClassManager;

import guitools.Painter;
import guitools.toolkit.HyperLinkExecutable;
import guitools.toolkit.HyperLinkField;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import jet.connect.Record;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.udo.JRObjectRender;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.util.PropertySetable;

/**
 * A class renders the default object JHyperLinkRslt.
 */
public class JHyperLinkRndr extends HyperLinkField implements JRObjectRender {

    /**
     * @see jet.udo.JRObjectRender#setProperty(PropertySetable)
     */
    public void setProperty(PropertySetable rslt) {
        // Only this one-argument form sets lines and resolution. paint needs it to have run first,
        // because drawLines calls lines.size().
        JHyperLinkRslt r = (JHyperLinkRslt) rslt;
        this.lines = r.getLines();
        this.resolution = r.getResolution();
        try {
            setProperty(rslt, r.getRecord());
        } catch (Exception e){
        }
    }   
    private java.util.List lines = null;
    private int resolution = 0;
    /**
     * Kept so that paint can fill the background itself before drawing text.
     */
    private Color backgroundColor;
    
    public void paint(Graphics g  ){
        Rectangle rect = this.getBounds();
        // getBounds is relative to the parent, so x and y are zeroed to paint in the component's
        // own coordinates.
        rect.y=0;
        rect.x=0;        
         if(this.getDisplayImage()!=null) {            
             // The image is drawn one pixel in from the top-left and one pixel smaller in each
             // dimension; background and text are skipped in that case.
             g.drawImage(this.getDisplayImage(),  rect.x + 1, rect.y + 1, rect.width - 1, rect.height - 1, this);
         }else {
             if (backgroundColor != null) {
                 g.setColor( backgroundColor );
                 g.fillRect( 0, 0, rect.width, rect.height ); 
             }
             drawLines(g);
         }
     }
     
    private void drawLines(  Graphics g )  {
        if (lines.size() ==0) return ;      
        g.setFont( getFont() );
        g.setColor( getForeground() );       
        int ascent = g.getFontMetrics().getAscent(); 
        for(int i=0;i<lines.size();i++ ) {                    
            // Each line's stored position is converted to pixels at the cached resolution, and
            // adding the ascent turns the top y into the text baseline.
            int x= Unit.convertUnitToPixel(((JHyperlinkLineInfo)lines.get(i)).getX(),resolution) ;
            int y= Unit.convertUnitToPixel(((JHyperlinkLineInfo)lines.get(i)).getY(),resolution)+ascent; 
            Painter.drawText( g, ((JHyperlinkLineInfo)lines.get(i)).getLine(),x,y);             
            //超連結要畫一道下劃線
            int lineWidth = (getFont().getSize() + (getFont().isBold() ? 2 : 0)) / 10;
            // The underline starts 2 pixels below the baseline and is as wide as the measured line
            // text. Its thickness is a tenth of the font size, with 2 added first for bold, and
            // never below 1. For example, size 12 bold gives 14/10 = 1, size 20 plain gives 2, and
            // size 8 plain gives 0, which is raised to 1.
            int startYPos = 2;
            g.fillRect(x, y+startYPos,  
                        (int) (RenderGraphicsToolkit.getBounds(((JHyperlinkLineInfo)lines.get(i)).getLine(), this.getFont()).getWidth()),
                        Math.max(lineWidth, 1)
            );
       }      
    }   
   
    /**
     * @see JRObjectRender#setProperty(PropertySetable, Record)
     */
    public void setProperty(PropertySetable rslt, Record record) {
        JHyperLinkRslt r = (JHyperLinkRslt) rslt;
        setURL((String) rslt.getPropertyByName("URL").getObject());
        setEnabled(((Boolean) rslt.getPropertyByName("enabled").getObject()).
                   booleanValue());
        setForeground( (Color) rslt.getPropertyByName( "foreground" )
                .getObject() );
        backgroundColor = (Color) rslt.getPropertyByName( "background" ).getObject();
        setBackground( backgroundColor );
        String fontFace = (String) rslt.getPropertyByName("fontFace").
            getObject();
        int fontStyle = Font.PLAIN;
        if (((Boolean) rslt.getPropertyByName("fontBold").getObject()).
            booleanValue()) {
            fontStyle |= Font.BOLD;
        }
        if (((Boolean) rslt.getPropertyByName("fontItalic").getObject()).
            booleanValue()) {
            fontStyle |= Font.ITALIC;
        }
        int fontSize = ( (Integer) rslt.getPropertyByName( "fontSize" )
            .getObject() ).intValue();
        fontSize = Unit.convertUnitToPixel( fontSize, r.getResolution() );   
        setFont(FontSets.getFont(fontFace, fontStyle, fontSize));
        
        //輸出時，超連結要看要不要執行
        setEnableHyperlinkOnPDF( (Boolean) rslt.getPropertyByName( "EnableHyperlinkOnPDF" ).getObject() );
        setEnableHyperlinkOnExcel( (Boolean) rslt.getPropertyByName( "EnableHyperlinkOnExcel" ).getObject() );
        setEnableHyperlinkOnHTML( (Boolean) rslt.getPropertyByName( "EnableHyperlinkOnHTML" ).getObject() );           
        setDisplayImage( (Image) rslt.getPropertyByName( "displayImage" ).getObject() );     
        setName(((String) rslt.getPropertyByName("name").getObject()));
        setToolTipText((String) rslt.getPropertyByName("toolTipText").getObject());
        Propertiable temp = rslt.getPropertyByName("displayValue");
        String value = (String) temp.getObject();
        // For a value marked as changed by other code, the string is encoded as ISO-8859-1 and
        // decoded again with the platform default charset; if encoding fails, the original value
        // is kept.
        if (temp.isChangeByOther()) {
            try {
                value = new String(value.getBytes("8859_1"));
            } catch (Exception e) {
            }
        }            
        setDisplayValue(value);                        
        try{
            // The executor class is looked up by name and created through its no-argument
            // constructor; any exception leaves the current executor in place.
            String execName=(String)rslt.getPropertyByName("ExecClassName").getObject();
            HyperLinkExecutable exec = 
                (HyperLinkExecutable) DynamicClassManager.getInstance().
                getClass(execName).newInstance();
            setHyperLinkExecutable(exec);                        
        }catch(Exception e){
        }
    }
}
