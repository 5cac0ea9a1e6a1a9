// Stand-in for the ad layer's banner slot manager (ads SDK, not served): shows no banner; records the requests in AdManager.requests.
package banner;

import androidx.fragment.app.FragmentManager;

import ads.AdManager;

public class BannerManager {
    private static final BannerManager INSTANCE = new BannerManager();

    public static BannerManager getInstance() {
        return INSTANCE;
    }

    public void attachBanner(FragmentManager fragmentManager, boolean show) {
        AdManager.requests.add("attachBanner:" + show);
    }

    public void refreshBanner() {
        AdManager.requests.add("refreshBanner:null");
    }
}
