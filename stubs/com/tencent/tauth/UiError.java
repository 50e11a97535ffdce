// Stand-in for the QQ SDK's error report, which no package registry serves.
package com.tencent.tauth;

/**
 * Has no fields, unlike the QQ SDK's errorCode and errorMessage.
 */
public class UiError {
}
