/*
 * Groups the activity feed into five lists of rows, one for all activity and one each for chats,
 * likes and follows, reviews and transactions, plus three text fields. The lists are stored and
 * returned by reference, so a caller that changes a returned list changes the one held here. Each
 * list stays null until set.
 */
package com.ta.caltario.bean;

import java.util.List;

/** The activity feed, one list per tab, with the unread count and the tab the last answer was for. */
public class CaltaRioActivityBean {
    private List<CaltaRioFragmentActivityBean> allActivityList;
    private List<CaltaRioFragmentActivityBean> chatsList;
    private List<CaltaRioFragmentActivityBean> likeandFollowList;
    private List<CaltaRioFragmentActivityBean> reviewsList;
    private List<CaltaRioFragmentActivityBean> transactionsActivityList;
    /**
     * These counters are strings, not numbers, so a badge that needs a count must parse
     * totalUnread and handle null or non-numeric text.
     */
    private String newActivity;
    private String totalUnread;
    /**
     * viewID is stored as given, and nothing here restricts it to the names of the five lists
     * above.
     */
    private String viewID;

    public List<CaltaRioFragmentActivityBean> getAllActivityList() { return allActivityList; }
    public void setAllActivityList(List<CaltaRioFragmentActivityBean> allActivityList) { this.allActivityList = allActivityList; }

    public List<CaltaRioFragmentActivityBean> getChatsList() { return chatsList; }
    public void setChatsList(List<CaltaRioFragmentActivityBean> chatsList) { this.chatsList = chatsList; }

    public List<CaltaRioFragmentActivityBean> getLikeandFollowList() { return likeandFollowList; }
    public void setLikeandFollowList(List<CaltaRioFragmentActivityBean> likeandFollowList) { this.likeandFollowList = likeandFollowList; }

    public List<CaltaRioFragmentActivityBean> getReviewsList() { return reviewsList; }
    public void setReviewsList(List<CaltaRioFragmentActivityBean> reviewsList) { this.reviewsList = reviewsList; }

    public List<CaltaRioFragmentActivityBean> getTransactionsActivityList() { return transactionsActivityList; }
    public void setTransactionsActivityList(List<CaltaRioFragmentActivityBean> transactionsActivityList) { this.transactionsActivityList = transactionsActivityList; }

    public String getNewActivity() { return newActivity; }
    public void setNewActivity(String newActivity) { this.newActivity = newActivity; }

    public String getTotalUnread() { return totalUnread; }
    public void setTotalUnread(String totalUnread) { this.totalUnread = totalUnread; }

    public String getViewID() { return viewID; }
    public void setViewID(String viewID) { this.viewID = viewID; }
}
