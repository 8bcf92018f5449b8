package com.mivorio.dev649829.app696300;

import android.content.Context;
import android.widget.Toast;

public class Market149599 {
	/*
	 * Opens the store link configured for this market item.
	*/
	public void runIntent(Context context) {
		final String linkEnding = context.getApplicationContext().getResources().getString(R.string.Market149599_sublink);
        if(StoreHelper.isAmazonStore()) {
            String asinNumber = StoreHelper.extractAsin(linkEnding);
            // An empty ASIN means the link ending held none, so the user gets a toast instead of a
            // broken link.
            if(asinNumber.length() > 0) {
                StoreHelper.openUrl(context, "amzn://apps/" + asinNumber, "http://www.amazon.com/gp/mas/dl/" + asinNumber);
            } else {
                // Inform user unable to open market location
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if(StoreHelper.hasCustomStoreLink()) {
            String instructionsLink = StoreHelper.getInstructionsLink(context, linkEnding);
            // A null or empty instructions link does nothing, with no toast.
            if(instructionsLink != null && !instructionsLink.equals("")) {
                StoreHelper.openUrl(context, instructionsLink, instructionsLink);
            }
        } else {
        	StoreHelper.openUrl(context, "market://" + linkEnding, (linkEnding.startsWith("details?") || linkEnding.startsWith("developer?"))
                                          ? "http://play.google.com/store/apps/" + linkEnding
                                          : linkEnding.startsWith("dev?")
                                                ? "https://play.google.com/store/apps/" + linkEnding
                                                : "http://play.google.com/store/" + linkEnding);
        }
	}
}
