/*
 * Builds a 300 by 300 AWT window holding one ProjectPanel, which is added first and only then
 * switched to create mode.
 */
package wt.clients.beans.lifecycle;

import java.awt.BorderLayout;
import java.awt.Frame;

class DriverFrame extends Frame
{

    public DriverFrame()
    {
        addWindowListener(new DriverFrameWindowListener(this));
        setLayout(new BorderLayout());
        setSize(300, 300);
        ProjectPanel panel = new ProjectPanel();
        add(panel);
        panel.setMode(ProjectPanel.CREATE_MODE);
    }
}
