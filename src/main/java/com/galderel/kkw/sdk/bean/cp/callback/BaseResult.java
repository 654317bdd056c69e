/*
 * Empty base type that SmLoginResult extends as a common result type.
 */
package com.galderel.kkw.sdk.bean.cp.callback;

public class BaseResult {
}
