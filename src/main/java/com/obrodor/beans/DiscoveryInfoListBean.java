/*
 * Nests the answer in three levels: the BaseBean envelope with its error code; Results with the
 * count and the page of items; and each item with its article fields as strings. Every level is
 * Serializable, because the whole object is written to the cache and a single item is sent on its
 * own.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a discovery category's articles and the category's article count. Serializable,
 * since the first page is cached and an item travels to the detail screen.
 */
public class DiscoveryInfoListBean extends BaseBean {

    /**
     * Fixed at 1, so a cached page can be read back only while the serialized form of the class
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private Results results;

    public Results getResults() {
        return results;
    }

    /**
     * Must be Serializable as well, because it sits inside the cached object.
     */
    public static class Results implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * The category's total number of articles, as text, not the size of this page.
         */
        private String num;
        /**
         * Only this page's items. The inner field has the same name as the outer one.
         */
        private List<DiscoveryInfoListItemBean> results;

        public String getNum() {
            return num;
        }

        public List<DiscoveryInfoListItemBean> getResults() {
            return results;
        }

        /**
         * Serializable on its own, so one item can travel without the page around it.
         */
        public static class DiscoveryInfoListItemBean implements Serializable {

            private static final long serialVersionUID = 1L;
            private String id;
            private String category_id;
            private String title;
            private String summary;
            private String picture;
            private String author;
            private String source;
            /** Epoch seconds. */
            private String publish_at;
            /**
             * The address of the article page, kept as the server sends it.
             */
            private String web_view_url;

            public String getId() {
                return id;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getPicture() {
                return picture;
            }

            public String getAuthor() {
                return author;
            }

            public String getSource() {
                return source;
            }

            public String getPublish_at() {
                return publish_at;
            }

            public String getWeb_view_url() {
                return web_view_url;
            }
        }
    }
}
