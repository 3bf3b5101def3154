package br.com.lannovik.utils;

import android.widget.RelativeLayout;

/**
 * Base of the screens and panels: a RelativeLayout on the main activity.
 */
public abstract class PnlAbstractTela extends RelativeLayout {

	public PnlAbstractTela() {
		super(ApplicationContext.getInstance().getActivityPrincipal());
	}
}
