/*
 * Serializable tree for a node response: a status block plus a list of nodes, where each node
 * holds materials and each material holds a list of content strings. Nested static bean classes
 * mirror that nesting, each with plain getters and setters and no validation. A reader walks
 * responseStatus for the timestamp, ack and extension id/value pairs, and walks nodes →
 * materialInfoList → generalJsonInfoList → content for the payload.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;

/***
 * 唐 官网接口模型
 */
public class TangNodesModel implements Serializable {


    private ResponseStatusBean responseStatus;
    /**
     * Null until set; code iterating nodes or any nested list must check each level for null,
     * since no list is initialized here.
     */
    private List<NodesBean> nodes;

    public ResponseStatusBean getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatusBean responseStatus) {
        this.responseStatus = responseStatus;
    }

    public List<NodesBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    /**
     * All status fields are strings, timestamp included, so no date or acknowledgement parsing
     * happens in this model.
     */
    public static class ResponseStatusBean implements Serializable {

        private String timestamp;
        private String ack;
        private List<ExtensionBean> extension;

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getAck() {
            return ack;
        }

        public void setAck(String ack) {
            this.ack = ack;
        }

        public List<ExtensionBean> getExtension() {
            return extension;
        }

        public void setExtension(List<ExtensionBean> extension) {
            this.extension = extension;
        }

        /**
         * One id/value string pair; the extension list can hold any number of them, including
         * repeated ids, since nothing here enforces uniqueness.
         */
        public static class ExtensionBean implements Serializable {
            private String value;
            private String id;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }

    /**
     * Node with an int id, a name and its materials; TangNode has fields with the same id and
     * name.
     */
    public static class NodesBean implements Serializable {

        private int nodeId;
        private String nodeName;
        private List<MaterialInfoListBean> materialInfoList;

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

        public List<MaterialInfoListBean> getMaterialInfoList() {
            return materialInfoList;
        }

        public void setMaterialInfoList(List<MaterialInfoListBean> materialInfoList) {
            this.materialInfoList = materialInfoList;
        }

        /**
         * materialType and materialId are ints, so a value that is never set reads as 0 rather
         * than null.
         */
        public static class MaterialInfoListBean implements Serializable {

            private int materialType;
            private int materialId;
            private List<GeneralJsonInfoListBean> generalJsonInfoList;

            public int getMaterialType() {
                return materialType;
            }

            public void setMaterialType(int materialType) {
                this.materialType = materialType;
            }

            public int getMaterialId() {
                return materialId;
            }

            public void setMaterialId(int materialId) {
                this.materialId = materialId;
            }

            public List<GeneralJsonInfoListBean> getGeneralJsonInfoList() {
                return generalJsonInfoList;
            }

            public void setGeneralJsonInfoList(List<GeneralJsonInfoListBean> generalJsonInfoList) {
                this.generalJsonInfoList = generalJsonInfoList;
            }

            /**
             * content is held as a plain String and is not parsed by this class.
             */
            public static class GeneralJsonInfoListBean implements Serializable {

                private String content;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
