package app.records;

import android.graphics.Bitmap;

/**
 * No constructor is declared, so rank starts at 0 and the names and avatar start null.
 */
public class Member
{
    int rank;
    String surname;
    String forename;
    String nickname;
    /**
     * The avatar is held only as a String, and this class has no Bitmap field.
     */
    String avatar;

    public String getAvatar()
    {
        return avatar;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public void setAvatarImage(Bitmap b)
    {
        ;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public String getForename()
    {
        return forename;
    }

    public void setForename(String forename)
    {
        this.forename = forename;
    }

    public int getRank()
    {
        return rank;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setSurname(String surname)
    {
        this.surname = surname;
    }

    public String getSurname()
    {
        return surname;
    }

    public void setPhotoPath(String photoPath)
    {
        ;
    }
}
