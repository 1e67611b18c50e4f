/*
 * A serializable feed post with author, pet, text, image ids, counters, flags and question-related
 * fields. Most fields can be reached under several accessor names; for example, getText,
 * getContent, getMessage and getDescription all return text. A write through any alias is
 * therefore visible through all the others.
 */
package com.talvetix.tortoise.common.model;

import java.io.Serializable;

public class BlogBean implements Serializable {

	/**
	 * Java serialization checks this value when it reads a stored BlogBean back, so changing it
	 * makes instances serialized earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String feedId;
	private String userId;
	private String petId;
	private int cid;
	private String device;
	private String geo;
	private String sourceId;
	private int tagId;
	private String text;
	private String title;
	private PetInfo pet;
	private int bookCount;
	private int commentCount;
	private UserBean user;
	private long createTm;
	private int isBooked;
	private int isLiked;
	private int likeCount;
	private String interrogationValueId;
	private String interrogationValueData;
	private String nodeName;
	private String state;
	private String expertUserId;
	private int hasUnreadComment;
	private int hasNotify;
	/**
	 * diseaseId and subdiseaseId start at -1, and their getters return -1 until the field is
	 * changed.
	 */
	private int diseaseId = -1;
	private int subdiseaseId = -1;
	private int scope;
	private String category;
	private String version;
	private String petName;

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getFeedId() {
		return feedId;
	}

	/**
	 * getId returns the same feedId as getFeedId.
	 */
	public String getId() {
		return feedId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * getOwner is another reader of userId.
	 */
	public String getOwner() {
		return userId;
	}

	public String getPetId() {
		return petId;
	}

	public void setPetId(String petId) {
		this.petId = petId;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	/**
	 * setType(int) writes cid, as setCid does. The overload setType(String) writes category
	 * instead, so the argument type decides which field changes: setType(3) changes cid, while
	 * setType("3") changes category.
	 */
	public void setType(int cid) {
		this.cid = cid;
	}

	public int getCid() {
		return cid;
	}

	/**
	 * getType and getFileType both return cid, never category.
	 */
	public int getType() {
		return cid;
	}

	public int getFileType() {
		return cid;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	/**
	 * setPlatform stores into the same device field as setDevice.
	 */
	public void setPlatform(String device) {
		this.device = device;
	}

	public String getDevice() {
		return device;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	/**
	 * setLocation writes geo, the field that getGeo reads.
	 */
	public void setLocation(String geo) {
		this.geo = geo;
	}

	public String getGeo() {
		return geo;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * setImages, setImageUrls and setTags all store into sourceId, so a later call replaces an
	 * earlier one; setImages("a") followed by setTags("b") leaves getImages returning "b".
	 */
	public void setImages(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setImageUrls(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setTags(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceId() {
		return sourceId;
	}

	/**
	 * getSourceIds, getPhotoUrls, getImages and getImageUrls all return that same sourceId string.
	 */
	public String getSourceIds() {
		return sourceId;
	}

	public String getPhotoUrls() {
		return sourceId;
	}

	public String getImages() {
		return sourceId;
	}

	public String getImageUrls() {
		return sourceId;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * setContent and setText share the text field.
	 */
	public void setContent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String getContent() {
		return text;
	}

	/**
	 * getMessage and getDescription are further readers of text.
	 */
	public String getMessage() {
		return text;
	}

	public String getDescription() {
		return text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * getSummary returns title, not a separate summary.
	 */
	public String getSummary() {
		return title;
	}

	public void setPet(PetInfo pet) {
		this.pet = pet;
	}

	/**
	 * setPetInfo and getPetInfo alias the pet field.
	 */
	public void setPetInfo(PetInfo pet) {
		this.pet = pet;
	}

	public PetInfo getPet() {
		return pet;
	}

	public PetInfo getPetInfo() {
		return pet;
	}

	public int getBookCount() {
		return bookCount;
	}

	public void setBookCount(int bookCount) {
		this.bookCount = bookCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public void setCreateTm(long createTm) {
		this.createTm = createTm;
	}

	/**
	 * setCreateTime writes createTm, which getCreateTime and getTime both read as a long.
	 */
	public void setCreateTime(long createTm) {
		this.createTm = createTm;
	}

	public long getCreateTime() {
		return createTm;
	}

	public long getTime() {
		return createTm;
	}

	public int getIsBooked() {
		return isBooked;
	}

	public void setIsBooked(int isBooked) {
		this.isBooked = isBooked;
	}

	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}

	/**
	 * setLikeStatus and setIsLiked both write isLiked.
	 */
	public void setLikeStatus(int isLiked) {
		this.isLiked = isLiked;
	}

	public int getIsLiked() {
		return isLiked;
	}

	public int getLikeStatus() {
		return isLiked;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setInterrogationValueId(String interrogationValueId) {
		this.interrogationValueId = interrogationValueId;
	}

	/**
	 * setValueIds and setSymptoms also write interrogationValueId, which getSymptoms reads back.
	 */
	public void setValueIds(String interrogationValueId) {
		this.interrogationValueId = interrogationValueId;
	}

	public void setSymptoms(String interrogationValueId) {
		this.interrogationValueId = interrogationValueId;
	}

	public String getInterrogationValueId() {
		return interrogationValueId;
	}

	public String getSymptoms() {
		return interrogationValueId;
	}

	public void setInterrogationValueData(String interrogationValueData) {
		this.interrogationValueData = interrogationValueData;
	}

	/**
	 * setValueNames writes interrogationValueData, and getMinMaxValueYTitle returns that same
	 * string.
	 */
	public void setValueNames(String interrogationValueData) {
		this.interrogationValueData = interrogationValueData;
	}

	public String getInterrogationValueData() {
		return interrogationValueData;
	}

	public String getMinMaxValueYTitle() {
		return interrogationValueData;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * setAnswerTexts writes nodeName, which getAnswerTexts and getMinMaxValueXTitle also return.
	 */
	public void setAnswerTexts(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getAnswerTexts() {
		return nodeName;
	}

	public String getMinMaxValueXTitle() {
		return nodeName;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	/**
	 * getStatus returns the state string.
	 */
	public String getStatus() {
		return state;
	}

	public String getExpertUserId() {
		return expertUserId;
	}

	public void setExpertUserId(String expertUserId) {
		this.expertUserId = expertUserId;
	}

	public void setHasUnreadComment(int hasUnreadComment) {
		this.hasUnreadComment = hasUnreadComment;
	}

	/**
	 * getUnreadFlag returns hasUnreadComment.
	 */
	public int getUnreadFlag() {
		return hasUnreadComment;
	}

	public void setHasNotify(int hasNotify) {
		this.hasNotify = hasNotify;
	}

	/**
	 * getFlags returns hasNotify.
	 */
	public int getFlags() {
		return hasNotify;
	}

	public int getDiseaseId() {
		return diseaseId;
	}

	public int getSubdiseaseId() {
		return subdiseaseId;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * This String overload writes category, unlike setType(int), which writes cid.
	 */
	public void setType(String category) {
		this.category = category;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	/**
	 * The question detail screen reads its title through this.
	 */
	public BlogBean getDetail() {
		// Returns this same instance rather than a copy, so any change made through the result
		// changes this bean.
		return this;
	}
}
