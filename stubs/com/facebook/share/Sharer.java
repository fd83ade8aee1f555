// Stand-in for Facebook SDK's Sharer: what a share answers.
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        /** Null when the share gave no post id. */
        public String getPostId() {
            return postId;
        }
    }
}
