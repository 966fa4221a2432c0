/*
 * Connects MainActivity's bound fields and click handlers. The constructor finds each required
 * view in source, which defaults to the window's decor view, and assigns it to the activity. The
 * mode and help buttons get debouncing listeners that call onClickChangedMode and onClickHelp.
 * unbind reverses this, clearing fields and listeners before the base binding unbinds.
 */
package br.com.renrovio.caft;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;

import br.com.renrovio.caft.Base.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    /**
     * These hold the two clickable views so unbind can remove their listeners.
     */
    private View view2131230820;
    private View view2131230819;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // With no source given, views are looked up in the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        super(target, source);

        this.target = target;

        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'gridLayout'", GridLayout.class);
        target.viewTransport = Utils.findRequiredViewAsType(source, R.id.main_linearlayout_tranport_enabled, "field 'viewTransport'", LinearLayout.class);
        target.viewWarning = Utils.findRequiredViewAsType(source, R.id.mode_linearlayout_tranport_warning, "field 'viewWarning'", LinearLayout.class);
        View view;
        // The mode button is looked up once and serves both as the buttonMode field and as the
        // click target.
        view = Utils.findRequiredView(source, R.id.main_button_mode, "field 'buttonMode' and method 'onClickChangedMode'");
        target.buttonMode = Utils.castView(view, R.id.main_button_mode, "field 'buttonMode'", AppCompatButton.class);
        view2131230820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickChangedMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.main_button_help, "method 'onClickHelp'");
        view2131230819 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickHelp();
            }
        });
    }

    public void unbind() {
        MainActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridLayout = null;
        target.viewTransport = null;
        target.viewWarning = null;
        target.buttonMode = null;

        // Listeners are detached before the references are dropped, so the views stop calling into
        // the activity.
        view2131230820.setOnClickListener(null);
        view2131230820 = null;
        view2131230819.setOnClickListener(null);
        view2131230819 = null;

        super.unbind();
    }
}
