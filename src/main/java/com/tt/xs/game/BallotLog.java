package com.tt.xs.game;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanrotec.HeliumApp;

import java.io.File;
import java.util.HashMap;

/**
 * 小游戏接口类
 */
public interface BallotLog {
    /**
     * 是否下载完整
     *
     * @param gameId 小游戏id
     * @return true:已下载
     */
    boolean isGamePackageDownloaded(String gameId);

    /**
     * 预下载小游戏包
     *
     * @param gameId   小游戏id
     * @param listener 下载监听
     */
    void preloadGamePackage(String gameId, DownloadListener listener);

    /**
     * 加载游戏
     *
     * @param activity     activity环境
     * @param gameId       小游戏id
     * @param schemaInfo   schema信息
     * @param loadListener 加载监听
     * @param params       加载参数
     */
    void loadGame(Activity activity, String gameId, HeliumApp schemaInfo, LoadListener loadListener,
                  DownloadListener mDownloadListener, HashMap<String, Object> params);

    /**
     * 开始游戏
     *
     * @param gameId 小游戏id
     * @param params 游戏参数
     */
    void onGameStart(String gameId, HashMap<String, Object> params);

    /**
     * 恢复游戏
     *
     * @param gameId 小游戏id
     */
    void onGameResume(String gameId);

    /**
     * 暂停游戏
     *
     * @param gameId 小游戏id
     */
    void onGamePaused(String gameId);

    /**
     * 游戏页面对用户不可见
     *
     * @param gameId 小游戏id
     */
    void onGameViewHide(String gameId);

    /**
     * 当前小游戏页面对用户可见
     *
     * @param gameId 小游戏id
     */
    void onGameViewShow(String gameId);

    /**
     * 当前小游戏系统回调方法
     *
     * @param gameId 小游戏id
     */
    boolean onBackPressed(String gameId);

    /**
     * 关闭游戏并销毁
     *
     * @param gameId 小游戏id
     */
    void onGameDestroy(String gameId);

    /**
     * 系统内存警告
     *
     * @param gameId 小游戏id
     * @param level  警告级别
     */
    void onMemoryWarning(String gameId, int level);

    /**
     * 当小游戏页面内打开的activity被唤起
     *
     * @param gameId      小游戏id
     * @param requestCode 唤起代码
     * @param resultCode  返回代码
     * @param intent      返回参数
     * @return true:已处理
     */
    boolean onActivityResult(String gameId, int requestCode, int resultCode, Intent intent);

    /**
     * 系统权限
     *
     * @param gameId       小游戏id
     * @param requestCode  desc
     * @param permissions  desc
     * @param grantResults desc
     */
    void onRequestPermissionsResult(String gameId, int requestCode, @NonNull String[] permissions,
                                    @NonNull int[] grantResults);

    /**
     * 本地安装小游戏包
     *
     * @param gameId     小游戏id
     * @param appFile    游戏包
     * @param isDeleteSrc 是否删除原文件
     * @return true:安装完成
     */
    boolean installPkg(String gameId, File appFile, boolean isDeleteSrc);


    /**
     * 本地安装小游戏包
     *
     * @param gameId     小游戏id
     * @param appFile    游戏包
     * @param isDeleteSrc 是否删除原文件
     * @return true:安装完成
     */
    boolean installPkg(String gameId,File appFile ,File targetFilePath,boolean isDeleteSrc);
    /**
     * 本地安装内置小游戏包
     *
     * @param gameId    小游戏id
     * @param assetUri  游戏包
     * @param isRestore 是否恢复
     * @return true:安装完成
     */
    boolean installPkgFromAssets(String gameId, String assetUri, boolean isRestore);

    /**
     * 设置小程序第一帧绘制回调
     *
     * @param appId    小游戏id
     * @param callback 回调
     */
    void setFirstFrameCallback(String appId, Runnable callback);

    /**
     * 游戏监听
     */
    interface LoadListener {
        /**
         * 游戏准备好
         *
         * @param gameId 小游戏id
         * @param result 游戏参数
         */
        void onLoadGameReady(String gameId, HashMap<String, Object> result);

        /**
         * 加载小游戏发生错误
         *
         * @param gameId 小游戏id
         * @param errMsg 错误码
         * @param e      错误详情
         */
        void onLoadGameError(String gameId, String errMsg, Throwable e);
    }

    /**
     * 下载小游戏包的监听
     */
    interface DownloadListener {
        /**
         * 下载进度回调
         *
         * @param gameId 小游戏id
         * @param progress 下载进度
         */
        void onDownloadProgress(String gameId, int progress);

        /**
         * 下载成功回调
         *
         * @param gameId 小游戏id
         */
        void onDownloadSuccess(String gameId);

        /**
         * 下载失败回调
         *
         * @param gameId 小游戏id
         * @param errMsg 错误码
         * @param e      错误详情
         */
        void onDownloadError(String gameId, String errMsg, Throwable e);

        /**
         * 取消下载
         *
         * @param gameId 小游戏id
         */
        void onDownloadCancel(String gameId);

        /**
         * 开始下载
         *
         * @param gameId    小游戏id
         * @param downLoadTask 下载实例，可以取消正在下载的游戏
         */
        void onDownloadStart(String gameId, BaseQuizManager downLoadTask);
    }

    /**
     * 下载取消
     */
    interface BaseQuizManager {
        /**
         * 取消下载
         *
         * @return true:取消成功
         */
        boolean cancel();
    }
}
