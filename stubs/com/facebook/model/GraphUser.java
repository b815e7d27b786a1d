// Stand-in for the Facebook SDK 3 user model.
package com.facebook.model;

public interface GraphUser
{
    String getFirstName();

    String getLastName();
}
