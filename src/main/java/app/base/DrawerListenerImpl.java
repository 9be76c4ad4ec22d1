/*
 * Drawer callback that opens a screen deferred until the drawer has fully closed. Only the close
 * event does anything: it reads and clears the activity's shared pendingIntent.
 */
package app.base;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerListenerImpl implements DrawerLayout.DrawerListener
{

    /**
     * The activity whose pendingIntent is read and cleared.
     */
    public final BaseActivity activity;


    public DrawerListenerImpl( BaseActivity activity )
    {

        this.activity = activity;
    }


    @Override
    public void onDrawerSlide( View drawerView, float slideOffset )
    {
    }

    @Override
    public void onDrawerOpened( View drawerView )
    {
    }

    /**
     * Starts the screen a right-menu item left in pendingIntent, once the drawer is closed.
     */
    @Override
    public void onDrawerClosed( View drawerView )
    {

        if( activity.pendingIntent != null )
        {
            activity.startActivity( activity.pendingIntent );
            // Cleared after starting, so each deferred intent opens only once.
            activity.pendingIntent = null;
        }
    }

    @Override
    public void onDrawerStateChanged( int newState )
    {
    }
}
