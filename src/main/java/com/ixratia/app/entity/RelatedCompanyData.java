package com.ixratia.app.entity;

/**
 * 文章相关的公司
 */
public class RelatedCompanyData {
}
