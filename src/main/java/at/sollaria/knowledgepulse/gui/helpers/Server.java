/*
 * Serializable value holder for one server entry: a URL string plus one flag marking it as
 * user-defined and one for whether registration is enabled. The constructor sets all three values,
 * and each can be changed later through its setter.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import java.io.Serializable;

public class Server implements Serializable
{
    /**
     * Fixed serialization version; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String mUrl;
    private boolean mUserDefined;
    private boolean mRegistrationEnabled;

    public Server(final String url, final boolean userdefined, final boolean enabled)
    {
        mUrl = url;
        mUserDefined = userdefined;
        mRegistrationEnabled = enabled;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(final String pUrl)
    {
        mUrl = pUrl;
    }

    public void setUserDefined(final boolean pUserDefined)
    {
        mUserDefined = pUserDefined;
    }

    public boolean isUserDefined()
    {
        return mUserDefined;
    }

    public void setRegistrationEnabled(final boolean pEnabled)
    {
        mRegistrationEnabled = pEnabled;
    }

    public boolean isRegistrationEnabled()
    {
        return mRegistrationEnabled;
    }
}
