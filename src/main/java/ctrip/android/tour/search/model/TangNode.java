/*
 * Serializable flat record for a single node entry: node and material identifiers, icon text and
 * image fields, a tab URL and type, a position and id, a list of key/value jump entries, and two
 * flags. Its getters and setters are plain field access with no checks, so every reference field
 * may be null. The node and material fields share names with TangNodesModel.NodesBean and
 * MaterialInfoListBean.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;

/***
 * 唐兼容广告 展示数据
 */
public class TangNode implements Serializable {
    private int nodeId;
    private String nodeName;
    private int materialType;
    private int materialId;
    private String iconName;
    private String iconImgUrl;
    private String iconType;
    private String iconTag;
    private String tabUrl;
    /**
     * Ordered list of key/value entries; null until set, and the setter keeps the caller's list
     * reference rather than a copy.
     */
    private List<JumpUrlBean> jumpUrl;
    private int pos;
    private int id;
    /**
     * Starts as true on every new instance, unlike exposure, so a node reads as true here until
     * setTangSource(false) is called.
     */
    private boolean tangSource = true;
    private boolean exposure;
    private int tabType;

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public boolean isTangSource() {
        return tangSource;
    }

    public void setTangSource(boolean tangSource) {
        this.tangSource = tangSource;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconImgUrl() {
        return iconImgUrl;
    }

    public void setIconImgUrl(String iconImgUrl) {
        this.iconImgUrl = iconImgUrl;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconTag() {
        return iconTag;
    }

    public void setIconTag(String iconTag) {
        this.iconTag = iconTag;
    }

    public List<JumpUrlBean> getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(List<JumpUrlBean> jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }


    /**
     * Key/value string pair used as one element of jumpUrl; both fields start null.
     */
    public static class JumpUrlBean implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
