package com.belririx.htmlsupporttextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows an HTML fragment, with its links clickable.
 */
public class HtmlTextView extends TextView {

	public HtmlTextView(Context pContext) {
		super(pContext);
	}

	public HtmlTextView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/**
	 * @param pHtml the HTML to show
	 * @param pUseLocalDrawables when true, an img tag's src names one of the app's drawables;
	 *            otherwise images show as the framework's placeholder
	 */
	public void setHtmlFromString(String pHtml, boolean pUseLocalDrawables) {
		Html.ImageGetter lImageGetter = null;
		if (pUseLocalDrawables) {
			lImageGetter = new Html.ImageGetter() {

				@Override
				public Drawable getDrawable(String pSource) {
					int lId = getResources().getIdentifier(pSource, "drawable", getContext().getPackageName());
					if (lId == 0) {
						return null;
					}
					Drawable lDrawable = getResources().getDrawable(lId);
					lDrawable.setBounds(0, 0, lDrawable.getIntrinsicWidth(), lDrawable.getIntrinsicHeight());
					return lDrawable;
				}
			};
		}
		setText(Html.fromHtml(pHtml, lImageGetter, null));
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
