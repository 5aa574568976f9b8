/*
 * Turns the children of a DSContainer result into view components and adds them to a host AWT
 * container. createComponent builds each view through JReportViewer and sizes it from the result's
 * bounds, shifted by yOffset and clipped to the host's height. When a result is itself a
 * container, it recurses. A reference is replaced by the data it points to and is not clipped.
 */
package jet.thinviewer;

import com.jinfonet.util.JRLog;

import guitools.SpecialAWT;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Vector;

import jet.datastream.DSContainer;
import jet.datastream.DSGroup;
import jet.datastream.DSReference;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.udo.JRObjectRender;

public class JRContainerImpl implements JReportContainerable {
    /**
     * Subtracted from a child's y unless the child's start position is non-zero, in which case y
     * is set to 0 instead.
     */
    int yOffset = 0;
    Container hostContainer;

    public JRContainerImpl(Container host) {
        hostContainer = host;
    }

    public void createChildren(DSContainer parent) {
        JRObjectRender view;

        Vector vtChildren = parent.getChildren();

        for( int i = 0, nSize = vtChildren.size(); i < nSize; i++ ) {

            if( (view = createComponent( 
                      (JRObjectResult)vtChildren.elementAt( i ) )) != null ) {
                // SpecialAWT hosts receive children through addSpecial instead of the plain
                // Container.add.
                if( hostContainer instanceof SpecialAWT ) {
                    ( (SpecialAWT)hostContainer ).addSpecial( (Component) view );
                }
                else {
                    hostContainer.add( (Component) view );
                }
            }
        }
    }   

    protected JRObjectRender createComponent( JRObjectResult objResult ) {
        // referenced results are not clipped to the host height
        boolean isNeedClip = !( objResult instanceof DSReference );
        if( !isNeedClip ) {
            objResult = ( (DSReference) objResult ).getRefData();
        }

        JRObjectRender view = JReportViewer.createViewObject( objResult );
        if( view != null ) {
            view.setProperty( objResult );
            Rectangle rect = ( (JRVisiableResult) objResult ).getBounds();
            if( ( (JRVisiableResult) objResult ).getStartYPos() != 0 ) {
                rect.y = 0;
            }
            else {
                rect.y -= yOffset;
            }
            
            if( isNeedClip ) {
                // For example, with host height 100, child y 80 and child height 50, the result is
                // min(20, 50) = 20, so the view ends at the host's bottom edge.
                rect.height = Math.min( hostContainer.getBounds().height - rect.y, rect.height );
            }

            ( (Component) view ).setBounds( rect );

            if( objResult instanceof DSContainer ) {
                ( (JReportContainerable) view ).createChildren( (DSContainer) objResult );
            }
        }
        else if( !( objResult instanceof DSGroup) && JRLog.isError( 2 ) ) {
            // Reached when no view was built for a result that is not a DSGroup and
            // JRLog.isError(2) is true.
            JRLog.error( 2, 2401518, objResult );
        }
        return view;
    }

}
