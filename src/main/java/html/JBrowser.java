/*
 * An HTML browser component that keeps the last location as a string and loads it through the
 * inherited hyperlink method, optionally from a given stream. addNotify composes the page once the
 * component becomes displayable, and the preferred size follows the page. Externalization stores
 * the size and the location, and reading reloads the page from it.
 */
package html;

import java.awt.Dimension;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;

public class JBrowser extends HTMLBrowser implements Externalizable {
    /**
     * The location last given to setUrl or read by readExternal.
     */
    String  url;
    
    /**
     * The string is stored before loading, so getUrl returns it even when the load fails;
     * MalformedURLException is an IOException, so bad strings are silently ignored as well.
     */
    public  void    setUrl(String url) {
        this.url = url;
        try {
            hyperlink(new URL(url));
        }
        catch (IOException ex) {}
    }

    public  void    setUrl(String url, InputStream in) {
        this.url = url;
        try {
            hyperlink(new URL(url), in);
        }
        catch (IOException ex) {}
    }

    public  String  getUrl() {
        return url;
    }
    public  void    addNotify() {
        super.addNotify();
        
        compose();
    }    
    
    public Dimension getPreferredSize() {
        return getPage().getSize();
    }
    
    public  void    writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(new Integer(getSize().width));
        out.writeObject(new Integer(getSize().height));
        
        out.writeObject(url);
    }

    public  void    readExternal(ObjectInput in) 
                            throws  IOException, ClassNotFoundException {
        // Width then height are read in argument order, matching writeExternal, before setUrl
        // reloads the page.
        setSize(((Integer)in.readObject()).intValue(), ((Integer)in.readObject()).intValue());

        setUrl((String)in.readObject());
    }
}
