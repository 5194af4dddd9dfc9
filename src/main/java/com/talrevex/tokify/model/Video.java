/*
 * Immutable value for one video: six strings set once in the constructor, with getters and a
 * value-based equals, hashCode and toString over all six fields. No field is checked for null, so
 * any of them may be null.
 */
package com.talrevex.tokify.model;

import kotlin.jvm.internal.Intrinsics;

public final class Video {
    private final String uniqueId;
    private final String nickName;
    private final String cover;
    private final String videoUrl;
    private final String originalLink;
    private final String fileName;

    public Video(String uniqueId, String nickName, String cover, String videoUrl, String originalLink, String fileName) {
        this.uniqueId = uniqueId;
        this.nickName = nickName;
        this.cover = cover;
        this.videoUrl = videoUrl;
        this.originalLink = originalLink;
        this.fileName = fileName;
    }

    public final String getCover() {
        return cover;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getNickName() {
        return nickName;
    }

    public final String getOriginalLink() {
        return originalLink;
    }

    public final String getUniqueId() {
        return uniqueId;
    }

    /**
     * Two videos are equal only when all six fields match, checked in declaration order;
     * Intrinsics.areEqual counts two nulls as equal and otherwise uses equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Video)) return false;

        Video video = (Video) other;

        if (!Intrinsics.areEqual((Object) uniqueId, (Object) video.uniqueId)) return false;
        if (!Intrinsics.areEqual((Object) nickName, (Object) video.nickName)) return false;
        if (!Intrinsics.areEqual((Object) cover, (Object) video.cover)) return false;
        if (!Intrinsics.areEqual((Object) videoUrl, (Object) video.videoUrl)) return false;
        if (!Intrinsics.areEqual((Object) originalLink, (Object) video.originalLink)) return false;
        return Intrinsics.areEqual((Object) fileName, (Object) video.fileName);
    }

    public final String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Folds the six fields in declaration order with multiplier 31, and a null field adds 0, so
     * equal videos hash alike. Example: uniqueId "a" (hash 97) with the rest null gives 97 * 31^5
     * = 2777027647, which overflows int and wraps to -1517939649.
     */
    @Override
    public int hashCode() {
        int result = uniqueId != null ? uniqueId.hashCode() : 0;
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        result = 31 * result + (cover != null ? cover.hashCode() : 0);
        result = 31 * result + (videoUrl != null ? videoUrl.hashCode() : 0);
        result = 31 * result + (originalLink != null ? originalLink.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        return result;
    }

    /**
     * Null fields print as the text null.
     */
    @Override
    public String toString() {
        return "Video(uniqueId=" + uniqueId + ", " +
                "nickName=" + nickName + ", " +
                "cover=" + cover + ", " +
                "videoUrl=" + videoUrl + ", " +
                "originalLink=" + originalLink + ", " +
                "fileName=" + fileName + ")";
    }

}
