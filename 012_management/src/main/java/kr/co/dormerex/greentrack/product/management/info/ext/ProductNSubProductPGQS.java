package kr.co.dormerex.greentrack.product.management.info.ext;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class ProductNSubProductPGQS extends UdfAccessor {

}
