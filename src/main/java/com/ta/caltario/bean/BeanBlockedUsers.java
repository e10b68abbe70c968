/*
 * Plain data holder for one entry of the blocked-users list. It holds the block record's id, the
 * blocked user's id, name, place and profile picture, and mIsBlock. Every field is a String,
 * including mIsBlock, and each reads null until its setter is called.
 */
package com.ta.caltario.bean;

/** A user the signed-in user blocked. */
public class BeanBlockedUsers {
    private String mBlockId;
    private String mBlockUserId;
    private String mBlockUserName;
    private String mBlockPlace;
    private String mIsBlock;
    private String mProfilePic;

    public String getmBlockId() { return mBlockId; }
    public void setmBlockId(String mBlockId) { this.mBlockId = mBlockId; }

    public String getmBlockUserId() { return mBlockUserId; }
    public void setmBlockUserId(String mBlockUserId) { this.mBlockUserId = mBlockUserId; }

    public String getmBlockUserName() { return mBlockUserName; }
    public void setmBlockUserName(String mBlockUserName) { this.mBlockUserName = mBlockUserName; }

    public String getmBlockPlace() { return mBlockPlace; }
    public void setmBlockPlace(String mBlockPlace) { this.mBlockPlace = mBlockPlace; }

    public String getmIsBlock() { return mIsBlock; }
    public void setmIsBlock(String mIsBlock) { this.mIsBlock = mIsBlock; }

    public String getmProfilePic() { return mProfilePic; }
    public void setmProfilePic(String mProfilePic) { this.mProfilePic = mProfilePic; }
}
