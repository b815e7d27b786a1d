// Stand-in for the Facebook SDK 3 response of a request.
package com.facebook;

public class Response
{
}
