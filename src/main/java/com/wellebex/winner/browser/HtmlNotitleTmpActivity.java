/*
 * Separate activity type with exactly the no-title behavior of HtmlNotitleActivity.
 */
package com.wellebex.winner.browser;

public class HtmlNotitleTmpActivity extends HtmlNotitleActivity {
}
