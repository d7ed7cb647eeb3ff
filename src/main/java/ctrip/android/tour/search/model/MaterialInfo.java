/*
 * Serializable tree of nested static beans. MaterialInfo holds a list of MaterialInfoListBean, and
 * each of those carries an int id and type plus two lists: one of AdInfoListBean and one of
 * GeneralJsonInfoListBean. Each AdInfoListBean has a name, two sub-names, an image URL, an extend
 * field and one TargetLinkBean, which holds five link strings named h5, online, miniProgram,
 * hybrid and app. GeneralJsonInfoListBean wraps a single content string. No level validates or
 * derives anything, and every field is null or 0 until set, so readers must null-check each list
 * and the target link before walking down.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;

public class MaterialInfo implements Serializable {
    private List<MaterialInfoListBean> materialInfoList;

    public List<MaterialInfoListBean> getMaterialInfoList() {
        return materialInfoList;
    }

    public void setMaterialInfoList(List<MaterialInfoListBean> materialInfoList) {
        this.materialInfoList = materialInfoList;
    }

    /**
     * Static nested class, so it can be created without an outer MaterialInfo instance; it is
     * Serializable in its own right because it sits inside a serialized list.
     */
    public static class MaterialInfoListBean implements Serializable {
        private int materialId;
        /**
         * Bare int with no meaning defined for its values in this file; 0 is also the unset
         * default, so an unset type reads as 0.
         */
        private int materialType;
        private List<AdInfoListBean> adInfoList;
        /**
         * Each entry keeps its content as a plain string; these beans do not parse whatever
         * structure that string holds.
         */
        private List<GeneralJsonInfoListBean> generalJsonInfoList;

        public int getMaterialId() {
            return materialId;
        }

        public void setMaterialId(int materialId) {
            this.materialId = materialId;
        }

        public int getMaterialType() {
            return materialType;
        }

        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public List<AdInfoListBean> getAdInfoList() {
            return adInfoList;
        }

        public void setAdInfoList(List<AdInfoListBean> adInfoList) {
            this.adInfoList = adInfoList;
        }

        public List<GeneralJsonInfoListBean> getGeneralJsonInfoList() {
            return generalJsonInfoList;
        }

        public void setGeneralJsonInfoList(List<GeneralJsonInfoListBean> generalJsonInfoList) {
            this.generalJsonInfoList = generalJsonInfoList;
        }

        public static class GeneralJsonInfoListBean implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public static class AdInfoListBean implements Serializable {
            private String name;
            private String subName1;
            private String subName2;
            private String imageUrl;
            /**
             * Uninterpreted string; nothing in these beans parses or splits it.
             */
            private String extendField;
            /**
             * Null until setTargetLink is called, so callers that pick a link must check it before
             * reading any of its five fields.
             */
            private TargetLinkBean targetLink;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSubName1() {
                return subName1;
            }

            public void setSubName1(String subName1) {
                this.subName1 = subName1;
            }

            public String getSubName2() {
                return subName2;
            }

            public void setSubName2(String subName2) {
                this.subName2 = subName2;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getExtendField() {
                return extendField;
            }

            public void setExtendField(String extendField) {
                this.extendField = extendField;
            }

            public TargetLinkBean getTargetLink() {
                return targetLink;
            }

            public void setTargetLink(TargetLinkBean targetLink) {
                this.targetLink = targetLink;
            }

            /**
             * The five link fields are independent: this class does not choose among them or fall
             * back from one to another when one is null.
             */
            public static class TargetLinkBean implements Serializable {
                private String h5;
                private String online;
                private String miniProgram;
                private String hybrid;
                private String app;

                public String getH5() {
                    return h5;
                }

                public void setH5(String h5) {
                    this.h5 = h5;
                }

                public String getOnline() {
                    return online;
                }

                public void setOnline(String online) {
                    this.online = online;
                }

                public String getMiniProgram() {
                    return miniProgram;
                }

                public void setMiniProgram(String miniProgram) {
                    this.miniProgram = miniProgram;
                }

                public String getHybrid() {
                    return hybrid;
                }

                public void setHybrid(String hybrid) {
                    this.hybrid = hybrid;
                }

                public String getApp() {
                    return app;
                }

                public void setApp(String app) {
                    this.app = app;
                }
            }
        }
    }
}
