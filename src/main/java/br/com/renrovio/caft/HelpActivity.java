/*
 * Shows the help layout; initialize has nothing to set up.
 */
package br.com.renrovio.caft;

import br.com.renrovio.caft.Base.BaseActivity;

public class HelpActivity extends BaseActivity {
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_help;
    }

    @Override
    protected void initialize() {

    }
}
