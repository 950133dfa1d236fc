package com.ixratia.app.entity;

/**
 * 关注的专辑
 */
public class AlbumItem extends SubscribeAlbumItem {
}
