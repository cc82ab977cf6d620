/*
 * Turns a tag string into its stored tag id by querying the bound ImageManagementDAO once for each
 * element applied.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import com.oblalio.colorbynumberandroid.ContentManagement.Database.DAO.ImageManagementDAO;

import java.util.function.Function;
import j$.util.function.Function$_CC;

public final class ImageTagIdFunction implements Function
{
    public final ImageManagementDAO dao;

    public ImageTagIdFunction( ImageManagementDAO dao )
    {
        this.dao = dao;
    }

    @Override
    public Function andThen( Function function )
    {
        return Function$_CC.$default$andThen( this, function );
    }

    @Override
    public final Object apply( Object o )
    {
        // Every call runs a DAO lookup, so mapping a collection issues one getTagId query per
        // element. The input must be a String.
        return this.dao.getTagId( ( String ) o );
    }

    @Override
    public Function compose( Function function )
    {
        return Function$_CC.$default$compose( this, function );
    }
}
