// Stand-in for the platform video player settings: what the code passes, kept as given.
package ctrip.base.ui.videoplayer.player;

public class CTVideoPlayerModel {

    public enum ScalingModeInEmbedEnum {
        ASPECT_FILL
    }

    private String videoUrl;
    private String coverImageUrl;
    private String bizType;
    private String describeText;
    private String functionEntryText;
    private boolean showWifiTipsEveryTime;
    private boolean notLooping;
    private boolean showOperationMenuFirstIn;
    private boolean fullScreenEmbed;
    private boolean hideMuteBtnInEmbed;
    private ScalingModeInEmbedEnum scalingModeInEmbed;

    public static class Builder {
        private final CTVideoPlayerModel model = new CTVideoPlayerModel();

        public Builder setVideoUrl(String url) { model.videoUrl = url; return this; }
        public Builder setCoverImageUrl(String url) { model.coverImageUrl = url; return this; }
        public Builder setBizType(String bizType) { model.bizType = bizType; return this; }
        public Builder setDescribeText(String text) { model.describeText = text; return this; }
        public Builder setFunctionEntryText(String text) { model.functionEntryText = text; return this; }
        public Builder setIsShowWifiTipsEveryTime(boolean show) { model.showWifiTipsEveryTime = show; return this; }
        public Builder setIsNotLooping(boolean notLooping) { model.notLooping = notLooping; return this; }
        public Builder setIsShowOperationMenuFirstIn(boolean show) { model.showOperationMenuFirstIn = show; return this; }
        public Builder setIsFullScreenEmbed(boolean fullScreen) { model.fullScreenEmbed = fullScreen; return this; }
        public Builder setHideMuteBtnInEmbed(boolean hide) { model.hideMuteBtnInEmbed = hide; return this; }
        public Builder setScalingModeInEmbedEnum(ScalingModeInEmbedEnum mode) { model.scalingModeInEmbed = mode; return this; }

        public CTVideoPlayerModel build() {
            return model;
        }
    }
}
