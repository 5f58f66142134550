package com.telnevex.device.accessibility.service;

import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 只能在Android4.3以上的版本中使用
 * */
public class AccessibilityNodeInfoHost extends IAccessibilityNodeInfo.Stub {

    public final AccessibilityNodeInfo nodeInfo;

    public AccessibilityNodeInfoHost(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }


    @Override
    public boolean performAction(int action) throws RemoteException {
        return nodeInfo != null && nodeInfo.performAction(action);
    }

    @Override
    public List<IBinder> findNodesByText(String text) throws RemoteException {
        if(nodeInfo == null) {
            return null;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            List<AccessibilityNodeInfo> nodeInfoList = nodeInfo.findAccessibilityNodeInfosByText(text);
            if(nodeInfoList == null || nodeInfoList.isEmpty()) {
                return null;
            }
            List<IBinder> result = new ArrayList<>();
            for(AccessibilityNodeInfo i : nodeInfoList) {
                IAccessibilityNodeInfo.Stub stub = new AccessibilityNodeInfoHost(i);
                stub.asBinder();
                result.add(stub);
            }
            return result;
        }
        return null;
    }

    @Override
    public List<IBinder> findNodesByViewId(String id) throws RemoteException {

        if(nodeInfo == null) {
            return null;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            List<AccessibilityNodeInfo> nodeInfoList = nodeInfo.findAccessibilityNodeInfosByViewId(id);
            if(nodeInfoList == null || nodeInfoList.isEmpty()) {
                return null;
            }
            List<IBinder> result = new ArrayList<>();
            for(AccessibilityNodeInfo i : nodeInfoList) {
                IAccessibilityNodeInfo.Stub stub = new AccessibilityNodeInfoHost(i);
                stub.asBinder();
                result.add(stub);
            }
            return result;
        }
        return null;
    }

    @Override
    public IBinder getChild(int index) throws RemoteException {

        if(nodeInfo == null) {
            return null;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AccessibilityNodeInfo child = nodeInfo.getChild(index);
            if(child != null) {
                IAccessibilityNodeInfo.Stub stub = new AccessibilityNodeInfoHost(child);
                stub.asBinder();
                return stub;
            }
        }
        return null;
    }

    @Override
    public IBinder getParent() throws RemoteException {

        if(nodeInfo == null) {
            return null;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AccessibilityNodeInfo parent = nodeInfo.getParent();
            IAccessibilityNodeInfo.Stub stub = null;
            if(parent != null) {
                stub = new AccessibilityNodeInfoHost(parent);
                stub.asBinder();
            }
            return stub;
        }
        return null;
    }
}
