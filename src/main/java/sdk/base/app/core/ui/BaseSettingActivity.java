package sdk.base.app.core.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the activities that only hand over to a Settings screen.
 */
public abstract class BaseSettingActivity extends AppCompatActivity {
}
