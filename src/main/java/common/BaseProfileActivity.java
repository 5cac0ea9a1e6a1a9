/*
 * Empty subclass that takes all its behaviour from BaseActivity.
 */
package common;

import base.BaseActivity;

public class BaseProfileActivity extends BaseActivity {
}
