package br.com.renrovio.caft.Base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Shows the screen's layout, binds its views through ButterKnife, then lets the screen set up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayout());
        ButterKnife.bind(this);
        initialize();
    }

    protected abstract int getActivityLayout();

    protected abstract void initialize();
}
