/*
 * Mouse adapter holding the lifecycle admin applet; its press handler is empty, so mouse presses
 * cause no action.
 */
package wt.clients.lifecycle.administrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AppletMouseAdapter
    extends MouseAdapter
{

    final LifeCycleAdminApplet applet;

    AppletMouseAdapter(LifeCycleAdminApplet applet)
    {
        this.applet = applet;
    }

    public void mousePressed(MouseEvent event)
    {
    }
}
