/*
 * Shows a browser result as a JBrowser component. setProperty copies the result's named properties
 * onto the component: content or URL, colours, scroll bar sizes, visibility, font and name.
 * createChildren hands nested results to a JRContainerImpl hosted on this browser. actionPerformed
 * treats each action command as a URL and runs it through JURL.
 */
package jet.udos;

import guitools.toolkit.Unit;

import html.JBrowser;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;

import jet.connect.Record;
import jet.datastream.DSContainer;
import jet.thinviewer.JRContainerImpl;
import jet.thinviewer.JReportContainerable;
import jet.udo.JRObjectRender;
import jet.util.FontSets;
import jet.util.JURL;
import jet.util.PropertySetable;

public class JBrowserRndr
    extends JBrowser
    implements JRObjectRender, JReportContainerable, ActionListener
{
    public JBrowserRndr()
    {
        // Registers itself, so every action the browser fires reaches actionPerformed below.
        addActionListener( this );
    }


    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed( ActionEvent event )
    {
        String arg = event.getActionCommand(); 
        try {
            JURL url = new JURL( arg );
            // Any exception from building or running the URL is printed and otherwise ignored.
            url.exec(); 
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * @see jet.thinviewer.JReportContainerable#createChildren(jet.datastream.DSContainer)
     */
    public void createChildren( DSContainer parent )
    {
        ( new JRContainerImpl( this ) ).createChildren( parent );
    }

    /**
     * @see jet.udo.JRObjectRender#setProperty(jet.util.PropertySetable)
     */
    public void setProperty( PropertySetable rslt )
    {
        // rslt must be a JBrowserRslt. This cast is outside the try, while any exception from the
        // full setProperty below is swallowed.
        JBrowserRslt result = (JBrowserRslt) rslt;
        
        try {
            setProperty( rslt, result.getRecord() );
        }
        catch( Exception e ) {
        }
    }

    /**
     * @see jet.udo.JRObjectRender#setProperty(jet.util.PropertySetable, Record)
     */
    public void setProperty( PropertySetable rslt, Record record )
        throws Exception
    {
        JBrowserRslt result = (JBrowserRslt) rslt;        
        // Each property is read by name and cast straight to its type, so a missing name or a
        // value of another type throws and stops the copy at that point.
        setEnabled( (Boolean) rslt.getPropertyByName( "enabled" ).getObject() );

        String content = (String) rslt.getPropertyByName( "Content" ).getObject();
        String url = (String) rslt.getPropertyByName( "url" ).getObject();
        //url和Content是互相衝突的,所以只能採用一種方式,先判斷Content,再是url
        if ((content != null) && (content.length() != 0)) {            
            try {
                // Non-empty content wins over the URL: it is encoded as UTF-8 and loaded with the
                // URL passed alongside. A failure here is ignored and does not fall back to
                // setUrl(url).
                setUrl(url, new ByteArrayInputStream(content.getBytes("UTF-8")));
            }
            catch( Exception e ) {
            }
        }
        else {
            setUrl( url );
        }            
        
        setForeground( (Color) rslt.getPropertyByName( "foreground" ).getObject() );
        setHBarHeight( (Integer) rslt.getPropertyByName( "HBarHeight" ).getObject() );
        setVBarWidth( (Integer) rslt.getPropertyByName( "VBarWidth" ).getObject() );
        setVisible( (Boolean) rslt.getPropertyByName( "visible" ).getObject() );
        setBackground( (Color) rslt.getPropertyByName( "background" ).getObject() );

        String fontFace =
            (String) rslt.getPropertyByName( "fontFace" ).getObject();
        int fontStyle = Font.PLAIN;
        // Bold and italic are OR-ed onto PLAIN, so both flags give BOLD|ITALIC.
        if( ( (Boolean) rslt.getPropertyByName( "fontBold" ).getObject() ).booleanValue() ) {
            fontStyle |= Font.BOLD;
        }
        if( ( (Boolean) rslt.getPropertyByName( "fontItalic" ).getObject() ).booleanValue() ) {
            fontStyle |= Font.ITALIC;
        }

        int fontSize = ( (Integer) rslt.getPropertyByName( "fontSize" )
                .getObject() ).intValue();
        // The stored size is in units and is converted to pixels at the result's resolution before
        // the font is looked up.
        fontSize = Unit.convertUnitToPixel( fontSize, result.getResolution() );
        setFont( FontSets.getFont( fontFace, fontStyle, fontSize ) );                
        
        setName( (String) rslt.getPropertyByName( "name" ).getObject() );
    }
}
