package com.ta.caltario.bean;

import java.util.ArrayList;

/** The activity feed, one list per tab, with the unread count and the tab the last answer was for. */
public class CaltaRioActivityBean {
    private ArrayList<CaltaRioFragmentActivityBean> allActivityList;
    private ArrayList<CaltaRioFragmentActivityBean> chatsList;
    private ArrayList<CaltaRioFragmentActivityBean> likeandFollowList;
    private ArrayList<CaltaRioFragmentActivityBean> reviewsList;
    private ArrayList<CaltaRioFragmentActivityBean> transactionsActivityList;
    private String newActivity;
    private String totalUnread;
    private String viewID;

    public ArrayList<CaltaRioFragmentActivityBean> getAllActivityList() { return allActivityList; }
    public void setAllActivityList(ArrayList<CaltaRioFragmentActivityBean> allActivityList) { this.allActivityList = allActivityList; }

    public ArrayList<CaltaRioFragmentActivityBean> getChatsList() { return chatsList; }
    public void setChatsList(ArrayList<CaltaRioFragmentActivityBean> chatsList) { this.chatsList = chatsList; }

    public ArrayList<CaltaRioFragmentActivityBean> getLikeandFollowList() { return likeandFollowList; }
    public void setLikeandFollowList(ArrayList<CaltaRioFragmentActivityBean> likeandFollowList) { this.likeandFollowList = likeandFollowList; }

    public ArrayList<CaltaRioFragmentActivityBean> getReviewsList() { return reviewsList; }
    public void setReviewsList(ArrayList<CaltaRioFragmentActivityBean> reviewsList) { this.reviewsList = reviewsList; }

    public ArrayList<CaltaRioFragmentActivityBean> getTransactionsActivityList() { return transactionsActivityList; }
    public void setTransactionsActivityList(ArrayList<CaltaRioFragmentActivityBean> transactionsActivityList) { this.transactionsActivityList = transactionsActivityList; }

    public String getNewActivity() { return newActivity; }
    public void setNewActivity(String newActivity) { this.newActivity = newActivity; }

    public String getTotalUnread() { return totalUnread; }
    public void setTotalUnread(String totalUnread) { this.totalUnread = totalUnread; }

    public String getViewID() { return viewID; }
    public void setViewID(String viewID) { this.viewID = viewID; }
}
