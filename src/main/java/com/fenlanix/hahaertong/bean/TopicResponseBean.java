package com.fenlanix.hahaertong.bean;

/**
 * 话题回复：字段和解析与录音评论相同
 */
public class TopicResponseBean extends RecordCommentBean {
}
