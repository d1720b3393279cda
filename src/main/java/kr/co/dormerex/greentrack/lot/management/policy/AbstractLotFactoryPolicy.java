/*
 * Records lot history for lot-creating policies: each method builds one LotHistory per lot,
 * inserts it through the lot history service and returns what it inserted. The history adaptor
 * first fills the history values from an old and a new Lot, then setAdditionalInfo adds the new
 * lot's source lot name and leaves its other four text arguments empty. The N variants pass the
 * new lot as both old and new, so the record reflects only the new state. The array variants build
 * all records first and insert them in a single call.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotHistory;

public abstract class AbstractLotFactoryPolicy extends AbstractLotPolicy
{
	@Override
	public DataInfo addHistory(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newData;
		Lot oldLotData = (Lot) oldData;

		LotHistory lotHistory = new LotHistory();

		LotServiceProxy.getLotHistoryDataAdaptor().setHV(oldLotData, newLotData, lotHistory);
		// The object returned by setAdditionalInfo is the one inserted and returned, so the local
		// reference is reassigned to it.
		lotHistory = LotServiceProxy.getLotHistoryDataAdaptor().setAdditionalInfo(lotHistory, "", "", newLotData.getSourceLotName(), "", "");

		LotServiceProxy.getLotHistoryService().insert(lotHistory);

		return lotHistory;
	}

	@Override
	public DataInfo addHistoryN(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal
	{
		Lot newLotData = (Lot) newData;
		LotHistory lotHistory = new LotHistory();

		// newLotData is passed as both old and new; the oldData argument is not read.
		LotServiceProxy.getLotHistoryDataAdaptor().setHV(newLotData, newLotData, lotHistory);
		lotHistory = LotServiceProxy.getLotHistoryDataAdaptor().setAdditionalInfo(lotHistory, "", "", newLotData.getSourceLotName(), "", "");

		LotServiceProxy.getLotHistoryService().insert(lotHistory);

		return lotHistory;
	}

	@Override
	public DataInfo[] addHistory(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		List<LotHistory> historyList = new ArrayList<LotHistory>();

		// Walks both arrays in parallel by index, with the count taken from oldDataList, so
		// newDataList must be at least as long. For example, three old and three new lots give
		// three records in input order.
		for (int i = 0; i < oldDataList.length; i++)
		{
			Lot newLotData = (Lot) newDataList[i];
			Lot oldLotData = (Lot) oldDataList[i];

			LotHistory lotHistory = new LotHistory();

			LotServiceProxy.getLotHistoryDataAdaptor().setHV(oldLotData, newLotData, lotHistory);
			lotHistory = LotServiceProxy.getLotHistoryDataAdaptor().setAdditionalInfo(lotHistory, "", "", newLotData.getSourceLotName(), "", "");
			historyList.add(lotHistory);
		}

		// All records go to the service in one insert after the loop, so if a cast fails partway
		// nothing has been inserted yet.
		LotServiceProxy.getLotHistoryService().insert(historyList);

		// The zero-length array lets toArray allocate one of the right size; the result holds
		// LotHistory objects typed as DataInfo.
		DataInfo[] returnData = new DataInfo[0];
		return historyList.toArray(returnData);
	}

	@Override
	public DataInfo[] addHistoryN(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal
	{
		List<LotHistory> historyList = new ArrayList<LotHistory>();

		// The count comes from oldDataList although only newDataList is read, so newDataList must
		// be at least as long as oldDataList.
		for (int i = 0; i < oldDataList.length; i++)
		{
			Lot newLotData = (Lot) newDataList[i];
			LotHistory lotHistory = new LotHistory();

			LotServiceProxy.getLotHistoryDataAdaptor().setHV(newLotData, newLotData, lotHistory);
			lotHistory = LotServiceProxy.getLotHistoryDataAdaptor().setAdditionalInfo(lotHistory, "", "", newLotData.getSourceLotName(), "", "");
			historyList.add(lotHistory);
		}

		LotServiceProxy.getLotHistoryService().insert(historyList);

		DataInfo[] returnData = new DataInfo[0];
		return historyList.toArray(returnData);
	}
}
