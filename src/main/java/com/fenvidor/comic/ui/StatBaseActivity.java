package com.fenvidor.comic.ui;

/**
 * Base of the top-level screens (home, offline centre). It adds nothing to BaseActivity yet; it
 * marks the screens whose visits the trackers count.
 */
public class StatBaseActivity extends BaseActivity {
}
