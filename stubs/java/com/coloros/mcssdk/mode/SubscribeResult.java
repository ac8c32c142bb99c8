// Stand-in for OPPO ColorOS push's SubscribeResult (com.coloros.mcssdk); see PushManager. Only the
// type of the callback lists: the stand-in never makes one.
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
