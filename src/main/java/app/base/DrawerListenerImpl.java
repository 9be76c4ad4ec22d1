package app.base;

public final class DrawerListenerImpl implements m0.b_2
{

    public final BaseActivity activity;


    /**
     * Holds the activity that registered this listener on its drawer.
     */
    public DrawerListenerImpl( BaseActivity activity )
    {

        this.activity = activity;
    }


}
