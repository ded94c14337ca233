/** Stand-in for the ad SDK: request settings; only what the stand-in uses is kept. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    /**
     * Only these five settings are kept; the real SDK's AdSlot also keeps the code id, image size,
     * orientation and user id, which this stub drops.
     */
    final int adCount;
    final float expressWidthDp;
    final float expressHeightDp;
    final String rewardName;
    final int rewardAmount;

    private AdSlot(Builder b) {
        adCount = b.adCount;
        expressWidthDp = b.expressWidthDp;
        expressHeightDp = b.expressHeightDp;
        rewardName = b.rewardName;
        rewardAmount = b.rewardAmount;
    }

    public static class Builder {
        private int adCount = 1;
        private float expressWidthDp;
        private float expressHeightDp;
        private String rewardName;
        private int rewardAmount;

        // Code id, deep link, image size, orientation and user id are accepted and ignored.
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            expressWidthDp = widthDp;
            expressHeightDp = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String name) {
            rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
