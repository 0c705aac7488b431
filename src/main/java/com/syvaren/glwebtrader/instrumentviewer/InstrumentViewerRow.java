/*
 * Declares the read side of one contract row in the instrument viewer: quotes and sizes as
 * numbers, many display cells as CellValue, and the row's contracts. The popup menu in this
 * package uses getRowContract to look up and store per-contract settings through the window, and
 * getOrder to test whether a custom tab lists an active contract.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.CellValue;
import app.ui.Contract;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.TradeType;

public interface InstrumentViewerRow extends InstrumentRow
{
    @Override
    CellValue getRowData();

    int getBidQuantity();

    int getAskQuantity();

    /**
     * Prices are boxed Double, while quantities and counts are int, so only prices can be null.
     */
    Double getBidPrice();

    int getBidCount();

    Double getAskPrice();

    int getAskCount();

    Double getLastPrice();

    Double getHighPrice();

    Double getLowPrice();

    int getTotalVolume();

    int getOpenInterest();

    CellValue getBestBidCell();

    CellValue getBestAskCell();

    CellValue getDepthCell();

    CellValue getImpliedBidCell();

    CellValue getImpliedAskCell();

    CellValue getPriceCell();

    CellValue getVolumeCell();

    CellValue getChangeCell();

    CellValue getTurnoverCell();

    CellValue getSettlementCell();

    CellValue getOpenCell();

    CellValue getCloseCell();

    CellValue getStrikeCell();

    CellValue getExpiryCell();

    CellValue getDeltaCell();

    CellValue getVegaCell();

    CellValue getThetaCell();

    CellValue getGammaCell();

    CellValue getRhoCell();

    CellValue getIvCell();

    CellValue getBidSizeCell();

    CellValue getAskSizeCell();

    CellValue getLastSizeCell();

    CellValue getNameCell();

    CellValue getCodeCell();

    CellValue getStatusCell();

    CellValue getTimeCell();

    CellValue getMarketCell();

    CellValue getSessionCell();

    CellValue getFlagCell();

    CellValue getNoteCell();

    CellValue getTagCell();

    /**
     * The popup menu's hasValidRow tests this contract for being non-null and not expired.
     */
    Contract getOrder();

    CellValue getAlertCell();

    CellValue getRowCell();

    CellValue getRiskCell();

    CellValue getSourceCell();

    CellValue getLegCell();

    /**
     * The popup menu passes this contract to the window's getContractSettings and
     * putContractSettings and puts its database key into the stored settings.
     */
    GLContract getRowContract();

    CellValue getBadgeCell();

    CellValue getStateCell();

    CellValue getGroupCell();

    CellValue getFormatCell();

    CellValue getFlexCell();

    CellValue getStyleCell();

    CellValue getUnitCell();

    String getLabel();

    /**
     * Tooltip text of the row's price columns, or null where the row has none.
     */
    String getFormattedName();

    /**
     * True where the RFQ and RFX columns of the row show their labels and can be edited.
     */
    boolean isRfqEnabled();

    CellValue getRatioCell();

    CellValue getCommentCell();

    String getSuffixedCode();

    int getDecimals();

    int getPrecision();

    Double getTickSize();

    Double getMidPrice();

    @Override
    boolean isVisible();

    TradeType getTradeType();

    CellValue getCellAt(int index);

    CellValue getHoverCell();
    CellValue getPressCell();
    CellValue getDragCell();
    CellValue getDropCell();
    CellValue getFocusCell();
    CellValue getBlurCell();
    CellValue getHeaderCell();
    CellValue getFooterCell();
    CellValue getSpacerCell();
    CellValue getBorderCell();
}
