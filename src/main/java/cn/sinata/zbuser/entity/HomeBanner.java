package cn.sinata.zbuser.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The home banners of an area.
 */
public class HomeBanner implements Serializable {

    /**
     * The two lists are read differently: main banner images through getBannerUrl and advert
     * images through getImgUrl.
     */
    private List<BannerImgListBean> bannerImgList;
    private List<AdvertListBean> advertList;

    public List<BannerImgListBean> getBannerImgList() {
        return bannerImgList;
    }

    public List<AdvertListBean> getAdvertList() {
        return advertList;
    }

    /**
     * One image of the main banner.
     */
    public static class BannerImgListBean implements Serializable {

        private String bannerUrl;

        public String getBannerUrl() {
            return bannerUrl;
        }
    }

    /**
     * One image of the advert banner.
     */
    public static class AdvertListBean implements Serializable {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
